/*
 * Immutable description of one file: only the constructors set the fields, and getters read them.
 * Being Serializable, an instance and its subclasses can be put into a Bundle or Intent as one
 * extra.
 */
package com.calvalio.getsetepidemiology.dto;

import java.io.Serializable;

/**
 * Uploaded file: server id, name shown to the user and stored file name.
 */
public class FileDetailsDTO implements Serializable {

    /**
     * Boxed Long rather than long, so that null can mark a file without a server id.
     */
    private Long fileId;
    private String displayFileName;
    private String fileName;

    public FileDetailsDTO(Long fileId, String displayFileName, String fileName) {
        this.fileId = fileId;
        this.displayFileName = displayFileName;
        this.fileName = fileName;
    }

    /**
     * A local file not uploaded yet: only the display name is known, fileId stays null.
     */
    public FileDetailsDTO(String displayFileName) {
        // fileName also stays null here, so callers must not rely on it for such files.
        this.displayFileName = displayFileName;
    }

    public Long getFileId() {
        return fileId;
    }

    public String getDisplayFileName() {
        return displayFileName;
    }

    public String getFileName() {
        return fileName;
    }
}
