// The data binding steps the Android Gradle plugin runs, done for the Maven build with AGP's own code.
//   layouts <package> <res in> <res out> <work>: data binding layouts -> plain layouts with the view tags
//       (LayoutXmlProcessor), their layout info files, then the abstract *Binding classes (BaseDataBinder);
//   impl <package> <work> <classpath file> <sources>: the annotation processor (ProcessDataBinding) on those classes,
//       triggered as AGP does by a class annotated @BindingBuildInfo, writes the *BindingImpl classes and the mappers.
// A class that src/main/java (the committed code) already holds is not written again; the rest goes to <work>/gen-base or
// <work>/gen-impl.
import android.databinding.tool.BaseDataBinder;
import android.databinding.tool.LayoutXmlProcessor;
import android.databinding.tool.store.LayoutInfoInput;
import android.databinding.tool.writer.JavaFileWriter;
import java.io.File;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import javax.tools.ToolProvider;

public class DataBinding {
    /**
     * Resolved against the working directory, as are "stubs" and the target paths below, so the
     * tool must run from the project root.
     */
    static final File COMMITTED = new File("src/main/java").getAbsoluteFile();

    /**
     * Maps a dotted class name to a .java path under out and creates parent folders, so "a.b.C"
     * goes to out/a/b/C.java unless src/main/java already holds a/b/C.java. A failed write becomes
     * an unchecked exception, which ends the run.
     */
    static JavaFileWriter writer(File out) {
        return new JavaFileWriter() {
            public void writeToFile(String name, String contents) {
                String path = name.replace('.', '/') + ".java";
                if (new File(COMMITTED, path).exists()) return;   // committed generated code wins
                File f = new File(out, path);
                f.getParentFile().mkdirs();
                try { Files.writeString(f.toPath(), contents); } catch (Exception e) { throw new RuntimeException(e); }
            }
            // Delete requests are ignored, so stale output is cleared only by the folder wipes in
            // main.
            public void deleteFile(String name) {}
        };
    }

    /**
     * a[1] is read before the branch, so at least two arguments are needed. Any first argument
     * other than "layouts" runs the impl step.
     */
    public static void main(String[] a) throws Exception {
        String pkg = a[1];
        if (a[0].equals("layouts")) {
            File work = new File(a[4]).getAbsoluteFile();
            File info = new File(work, "layout-info"), log = new File(work, "class-log"), base = new File(work, "gen-base");
            // Each output folder is wiped and recreated, since the writer never deletes and files
            // from an earlier run would otherwise linger.
            for (File d : List.of(info, log, base, new File(work, "artifacts"))) { delete(d.toPath()); d.mkdirs(); }
            LayoutXmlProcessor p = new LayoutXmlProcessor(pkg, writer(base), f -> f, true);
            // Reads the layouts under a[2] and writes the plain copies under a[3].
            p.processResources(new LayoutXmlProcessor.ResourceInput(false, new File(a[2]).getAbsoluteFile(), new File(a[3]).getAbsoluteFile()), false, true);
            // The info files must exist before BaseDataBinder runs, because it reads them back
            // from this folder.
            p.writeLayoutInfoFiles(info);
            // The lambda answers pkg to every call, whatever its arguments.
            new BaseDataBinder(new LayoutInfoInput(new LayoutInfoInput.Args(List.of(), List.of(), info, List.of(),
                    new File(work, "artifacts"), log, pkg, false, null, true, false, true)), (x, y) -> pkg)
                .generateAll(writer(base));
        } else {
            // Here a[2] is the work folder the layouts step filled, a[3] a file holding a
            // classpath and a[4] the source root. Without an earlier layouts run, gen-base and
            // layout-info are missing and the walk below fails.
            File work = new File(a[2]).getAbsoluteFile(), sources = new File(a[4]).getAbsoluteFile();
            File impl = new File(work, "gen-impl"), out = new File(work, "processor-out"), path = new File(work, "sourcepath");
            for (File d : List.of(impl, out, path)) { delete(d.toPath()); d.mkdirs(); }
            // what the processor writes must not be on its source path, or javac refuses to write it again
            for (File root : List.of(sources, new File("stubs").getAbsoluteFile(), new File("target/generated-sources/r").getAbsoluteFile()))
                try (Stream<Path> s = Files.walk(root.toPath())) {
                    // Every .java file keeps its path relative to its root, so the three roots
                    // merge into one package tree under sourcepath.
                    for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".java"))::iterator) {
                        String name = f.getFileName().toString();
                        if (name.endsWith("BindingImpl.java") || name.equals("DataBinderMapperImpl.java") || name.equals("BR.java")) continue;
                        Path to = path.toPath().resolve(root.toPath().relativize(f).toString());
                        Files.createDirectories(to.getParent());
                        // Files.copy with no options throws if the target exists, so two roots
                        // sharing a relative path stop the run. The wipe above keeps reruns from
                        // tripping this.
                        Files.copy(f, to);
                    }
                }
            // Only the copied databinding package and the base classes are named as inputs. With
            // -implicit:none, anything else is only resolved through -sourcepath and never
            // processed. A missing databinding folder makes Files.walk throw.
            List<String> files = new ArrayList<>();
            for (File root : List.of(new File(path, pkg.replace('.', '/') + "/databinding"), new File(work, "gen-base")))
                try (Stream<Path> s = Files.walk(root.toPath())) { s.filter(f -> f.toString().endsWith(".java")).forEach(f -> files.add(f.toString())); }
            // The trigger lives in its own folder, outside sourcepath and processor-out, and is
            // passed as an explicit input.
            File trigger = new File(work, "trigger/DataBindingInfo.java");
            trigger.getParentFile().mkdirs();
            Files.writeString(trigger.toPath(), "package " + pkg + ";\n@androidx.databinding.BindingBuildInfo\nclass DataBindingInfo {}\n");
            files.add(trigger.getPath());
            // The tool's own classpath doubles as the processor path, so the data binding compiler
            // jars must be on it.
            String tool = System.getProperty("java.class.path");
            // -proc:only runs the processor without compiling, and -s sends its sources to
            // processor-out. The -A folders are the ones the layouts step filled, so both steps
            // need the same work folder.
            List<String> args = new ArrayList<>(List.of("-proc:only", "-implicit:none", "-nowarn", "-encoding", "UTF-8",
                "-processorpath", tool, "-processor", "android.databinding.annotationprocessor.ProcessDataBinding",
                "-classpath", new File("target/classes").getAbsolutePath() + File.pathSeparator + Files.readString(Path.of(a[3])).trim(), "-sourcepath", path.getPath(), "-s", out.getPath(),
                "-Aandroid.databinding.artifactType=APPLICATION", "-Aandroid.databinding.modulePackage=" + pkg,
                "-Aandroid.databinding.minApi=24", "-Aandroid.databinding.enableV2=1",
                "-Aandroid.databinding.layoutInfoDir=" + new File(work, "layout-info"),
                "-Aandroid.databinding.classLogDir=" + new File(work, "class-log"),
                "-Aandroid.databinding.dependencyArtifactsDir=" + new File(work, "artifacts"),
                "-Aandroid.databinding.aarOutDir=" + new File(work, "aar-out"),
                "-Aandroid.databinding.exportClassListOutFile=" + new File(work, "classes.txt"),
                "-Aandroid.databinding.isTestVariant=0", "-Aandroid.databinding.enableForTests=0",
                "-Aandroid.databinding.incremental=0", "-Aandroid.databinding.printEncodedErrorLogs=0",
                "-Aandroid.databinding.enableDebugLogs=0"));
            args.addAll(files);
            // javac's diagnostics go to standard error, and a nonzero result exits with 1 so the
            // calling build stops.
            if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0) System.exit(1);
            // Copies each generated file into gen-impl, again skipping committed classes. For
            // example processor-out/a/b/C.java is relativized to a/b/C.java, loses its last five
            // characters (".java") and becomes the name a.b.C.
            JavaFileWriter w = writer(impl);
            try (Stream<Path> s = Files.walk(out.toPath())) {
                for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".java"))::iterator) {
                    String rel = out.toPath().relativize(f).toString();
                    w.writeToFile(rel.substring(0, rel.length() - 5).replace('/', '.'), Files.readString(f));
                }
            }
        }
    }

    /**
     * Walking in reverse order deletes children before their folders, which Files.delete needs. A
     * missing path is left alone.
     */
    static void delete(Path p) throws Exception {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x); }
    }
}
