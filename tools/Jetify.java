// What AGP's enableJetifier does: rewrites the android.support references of the named AARs to androidx
// (the SmartRefreshLayout 2.x AARs on Maven Central still use the support library).
// usage: java -cp <jetifier-processor and deps> Jetify.java <aar>...   (each AAR is rewritten in place)
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.nio.file.*;
import java.util.Set;

public class Jetify {
    public static void main(String[] a) throws Exception {
        // One processor, built from the default config, is reused for every AAR named.
        Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        for (String aar : a) {
            File in = new File(aar), out = new File(aar + ".jetified");
            // Output goes to a sibling ".jetified" file, because the original is still the
            // transform's input.
            p.transform2(Set.of(new FileMapping(in, out)), false, false);
            // The original is replaced only when an output file appeared. Otherwise the AAR stays
            // untouched and no error is raised.
            if (out.exists()) Files.move(out.toPath(), in.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
