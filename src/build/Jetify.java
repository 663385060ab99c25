/*
 * Command-line tool that builds a jetifier processor from the library's default mapping
 * configuration and rewrites one archive file into a second file in a single transform2 call.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.util.Collections;

/** java -cp JETIFIER_CLASSPATH Jetify.java IN.aar OUT.aar : android.support.* -> androidx (like enableJetifier). */
public class Jetify {
    /**
     * Reads args[0] as the input archive and args[1] as the output path. With fewer than two
     * arguments the array access throws ArrayIndexOutOfBoundsException, but only after the
     * processor has been built.
     */
    public static void main(String[] args) {
        Processor p = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, true, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        // args: reversedMode, rewritingSupportLib, useFallbackIfTypeIsMissing, allowAmbiguousPackages, stripSignatures
        p.transform2(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
