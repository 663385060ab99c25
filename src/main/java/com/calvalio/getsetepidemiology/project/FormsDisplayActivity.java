package com.calvalio.getsetepidemiology.project;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.FileDetailsDTO;
import com.calvalio.getsetepidemiology.dto.QuestionsDTO;
import com.calvalio.getsetepidemiology.dto.TemplateQuestionDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Fills in one form template of a case record and saves it into the record or, for the pseudo
 * template "upload_file", picks files (pictures and documents) and uploads them to the record.
 * Started by AddFormActivity for result 1226 with extras templateName, templateDisplayName, caseId,
 * caseRecordNo, patientVerified and templateParentId; returns RESULT_OK once saved. The upload
 * adapters call formsBackCalling(false) when a delete has emptied their list.
 */
public class FormsDisplayActivity extends AppCompatActivity {

    private static final String UPLOAD_FILE = "upload_file";
    private static final int PICK_FILES = 1227;
    private static String formURL = ServerUtil.serverUrl + "rest/caserecord/form";
    private static String updateCaseRecordURL = ServerUtil.serverUrl + "rest/caserecord/update";
    private static String uploadURL = ServerUtil.serverUrl + "rest/caserecord/upload";

    private String templateName, templateDisplayName, caseId, templateParentId;
    private boolean patientVerified;
    private LinearLayout questionsLayout;
    private TextView saveText;
    /**
     * mappingParam -> {question type, input view}, in question order.
     */
    private final Map<String, Object[]> answerViews = new LinkedHashMap<>();
    private final List<FileDetailsDTO> pictureNames = new ArrayList<>();
    private final List<String> picturePaths = new ArrayList<>();
    private final List<FileDetailsDTO> documentNames = new ArrayList<>();
    private final List<String> documentPaths = new ArrayList<>();
    private RecyclerView picturesView, documentsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forms_display);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            templateName = extras.getString("templateName");
            templateDisplayName = extras.getString("templateDisplayName");
            caseId = extras.getString("caseId");
            templateParentId = extras.getString("templateParentId");
            patientVerified = extras.getBoolean("patientVerified");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(templateDisplayName);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((ImageView) findViewById(R.id.rightImage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.redirectOrgURLtoARM(FormsDisplayActivity.this);
            }
        });
        findViewById(R.id.cancelText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        saveText = findViewById(R.id.saveText);
        // As on the other case-record forms, an unverified patient's form is saved as a draft.
        if (!patientVerified) {
            saveText.setText("Save as Draft");
        }
        questionsLayout = findViewById(R.id.ll_AFD_questions);

        if (UPLOAD_FILE.equals(templateName)) {
            setUpUpload(savedInstanceState == null);
        } else {
            getForm();
        }
    }

    /**
     * Called with true once the form or the files are saved (RESULT_OK), and with false when the
     * files to upload have changed: with none left the screen closes, else the lists are redrawn.
     */
    public void formsBackCalling(boolean saved) {
        if (saved) {
            setResult(RESULT_OK, getIntent());
            finish();
        } else if (picturePaths.isEmpty() && documentPaths.isEmpty()) {
            setResult(RESULT_FIRST_USER, getIntent());
            finish();
        } else {
            picturesView.getAdapter().notifyDataSetChanged();
            documentsView.getAdapter().notifyDataSetChanged();
        }
    }

    // ---- form ----

    private void getForm() {
        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", formURL);
        params.put("operationType", "sendData");
        params.put("input", templateName);
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                if (result.get("result") == null) {
                    NAHelper.showShortToast(FormsDisplayActivity.this, result.get("error"));
                    return;
                }
                QuestionsDTO form = new Gson().fromJson(result.get("result"), QuestionsDTO.class);
                if (form != null && form.getQuestions() != null) {
                    showQuestions(form);
                }
            }
        }, ActivityUtils.retrievingDataMessage).execute(params);
    }

    private void showQuestions(QuestionsDTO form) {
        questionsLayout.removeAllViews();
        answerViews.clear();
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setText(Html.fromHtml("<u>" + form.getTitle() + "</u>"));
        title.setTextColor(getResources().getColor(R.color.colorPrimary));
        title.setTextSize(17);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        questionsLayout.addView(title);
        for (TemplateQuestionDTO question : form.getQuestions()) {
            addQuestion(question);
        }
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveForm();
            }
        });
    }

    /**
     * One input per question: text in an EditText; radio as Yes / No / Not Sure, saved as 1 / 0 / -1
     * the way the case-record view reads them; checkbox saved as 1 or 0; any other type is shown as
     * a label with nothing to answer.
     */
    private void addQuestion(TemplateQuestionDTO question) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 10, 0, 10);
        View input = null;
        String type = String.valueOf(question.getType());
        if ("text".equals(type)) {
            EditText editText = new EditText(this);
            editText.setInputType(question.isNumberOnly() ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
            editText.setSingleLine(question.isSingleLine());
            editText.setHint(question.getQuestion());
            TextInputLayout textInputLayout = new TextInputLayout(this);
            textInputLayout.addView(editText, params);
            questionsLayout.addView(textInputLayout, params);
            input = editText;
        } else if ("checkbox".equals(type)) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(question.getQuestion());
            questionsLayout.addView(checkBox, params);
            input = checkBox;
        } else {
            TextView label = new TextView(this);
            label.setText(question.getQuestion());
            label.setTextColor(getResources().getColor(R.color.black));
            questionsLayout.addView(label, params);
            if ("radio".equals(type)) {
                RadioGroup group = new RadioGroup(this);
                group.setOrientation(RadioGroup.HORIZONTAL);
                String[][] choices = {{"Yes", "1"}, {"No", "0"}, {"Not Sure", "-1"}};
                for (String[] choice : choices) {
                    RadioButton button = new RadioButton(this);
                    button.setId(View.generateViewId());
                    button.setText(choice[0]);
                    button.setTag(choice[1]);
                    group.addView(button);
                }
                questionsLayout.addView(group, params);
                input = group;
            }
        }
        if (input != null) {
            answerViews.put(question.getMappingParam(), new Object[]{type, input});
        }
    }

    /**
     * Needs at least one answer; a text left blank is sent empty, an unanswered radio is left out.
     */
    private void saveForm() {
        Map<String, String> answers = new LinkedHashMap<>();
        boolean answered = false;
        for (Map.Entry<String, Object[]> entry : answerViews.entrySet()) {
            Object view = entry.getValue()[1];
            if (view instanceof EditText) {
                String text = ((EditText) view).getText().toString().trim();
                answers.put(entry.getKey(), text);
                answered |= !text.isEmpty();
            } else if (view instanceof RadioGroup) {
                RadioGroup group = (RadioGroup) view;
                if (group.getCheckedRadioButtonId() != View.NO_ID) {
                    answers.put(entry.getKey(), (String) group.findViewById(group.getCheckedRadioButtonId()).getTag());
                    answered = true;
                }
            } else if (view instanceof CheckBox) {
                boolean checked = ((CheckBox) view).isChecked();
                answers.put(entry.getKey(), checked ? "1" : "0");
                answered |= checked;
            }
        }
        if (!answered) {
            NAHelper.showShortToast(this, "Please fill atleast one field in the form");
            return;
        }
        Map<String, Object> template = new HashMap<>();
        template.put("templateName", templateName);
        template.put("templateDisplayName", templateDisplayName);
        template.put("parentId", templateParentId);
        template.put("data", answers);
        Map<String, Object> insert = new HashMap<>();
        insert.put("templateList", Collections.singletonList(template));
        insert.put("caseId", caseId);

        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", updateCaseRecordURL);
        params.put("operationType", "insert");
        params.put("insertparams", new Gson().toJson(insert));
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                Map reply = result.get("result") == null ? null : new Gson().fromJson(result.get("result"), HashMap.class);
                if (reply != null && "true".equals(String.valueOf(reply.get("isUpdated")))) {
                    NAHelper.showShortToast(FormsDisplayActivity.this, "Case Record Saved");
                    formsBackCalling(true);
                } else {
                    NAHelper.showShortToast(FormsDisplayActivity.this, reply != null ? String.valueOf(reply.get("message")) : result.get("error"));
                }
            }
        }, ActivityUtils.sendingDataMessage).execute(params);
    }

    // ---- upload ----

    private void setUpUpload(boolean pickNow) {
        picturesView = findViewById(R.id.rv_AFD_pictures);
        picturesView.setLayoutManager(new LinearLayoutManager(this));
        picturesView.setAdapter(picturesAdapter(pictureNames, picturePaths));
        documentsView = findViewById(R.id.rv_AFD_documents);
        documentsView.setLayoutManager(new LinearLayoutManager(this));
        documentsView.setAdapter(documentsAdapter(documentNames, documentPaths));
        TextView addFiles = findViewById(R.id.tv_AFD_addFiles);
        addFiles.setVisibility(View.VISIBLE);
        addFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFiles();
            }
        });
        saveText.setText("Upload");
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadFiles();
            }
        });
        if (pickNow) {
            pickFiles();
        }
    }

    /**
     * Pictures (jpg/png) are listed with UploadMultipleFile_Camera_Gallery_Adapter as gallery picks
     * (delete only).
     */
    protected RecyclerView.Adapter<?> picturesAdapter(List<FileDetailsDTO> names, List<String> paths) {
        return new UploadMultipleFile_Camera_Gallery_Adapter(this, names, paths, null, 2, new UploadMultipleFile_Camera_Gallery_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(FileDetailsDTO item) {
                // the adapter drops the row itself
            }
        });
    }

    /**
     * Other files are listed, numbered, with UploadsMultipleFileAdapter.
     */
    protected RecyclerView.Adapter<?> documentsAdapter(List<FileDetailsDTO> names, List<String> paths) {
        return new UploadsMultipleFileAdapter(this, names, paths, new UploadsMultipleFileAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FileDetailsDTO item) {
                // the adapter drops the rows itself
            }
        });
    }

    private void pickFiles() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, PICK_FILES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_FILES) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    addFile(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                addFile(data.getData());
            }
        }
        formsBackCalling(false);
    }

    /**
     * The picked content is copied into the app's cache under its own name, since the upload sends
     * local files.
     */
    private void addFile(Uri uri) {
        String name = new File(displayName(uri)).getName();
        File dir = new File(new File(getCacheDir(), "uploads"), UUID.randomUUID().toString());
        dir.mkdirs();
        File file = new File(dir, name);
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new FileNotFoundException(uri.toString());
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException | SecurityException e) {
            NAHelper.showShortToast(this, "Unable to read " + name);
            return;
        }
        if (Util.isValidFile(name)) {
            pictureNames.add(new FileDetailsDTO(name));
            picturePaths.add(file.getPath());
        } else {
            documentNames.add(new FileDetailsDTO(name));
            documentPaths.add(file.getPath());
        }
    }

    private String displayName(Uri uri) {
        String name = null;
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // no provider answers for this uri: its last segment names the file
        }
        return name != null ? name : uri.getLastPathSegment();
    }

    private void uploadFiles() {
        List<String> paths = new ArrayList<>(picturePaths);
        paths.addAll(documentPaths);
        if (paths.isEmpty()) {
            NAHelper.showShortToast(this, "Please add a file to upload");
            return;
        }
        List<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", uploadURL);
        params.put("operationType", "savecaserecord");
        params.put("caseId", caseId);
        params.put("uploadFile", new Gson().toJson(paths));
        params.put("displayFileNames", new Gson().toJson(names));
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                Map reply = result.get("result") == null ? null : new Gson().fromJson(result.get("result"), HashMap.class);
                if (reply != null && Boolean.TRUE.equals(reply.get("isUploaded"))) {
                    NAHelper.showShortToast(FormsDisplayActivity.this, String.valueOf(reply.get("message")));
                    formsBackCalling(true);
                } else {
                    NAHelper.showShortToast(FormsDisplayActivity.this, reply != null ? String.valueOf(reply.get("message")) : result.get("error"));
                }
            }
        }, "Uploading files").execute(params);
    }
}
