import android.databinding.tool.BaseDataBinder;
import android.databinding.tool.DataBindingBuilder;
import android.databinding.tool.LayoutXmlProcessor;
import android.databinding.tool.store.LayoutInfoInput;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The build's Android step, run by maven-antrun-plugin before kapt (args: project dir, target dir).
 * Maven puts no AAR on a class path, so this unpacks the AARs that maven-dependency-plugin copied to
 * target/aar: their classes into target/classes, their res/ and data binding files beside them. Then
 * it runs the data binding layout step, links all resources with Debian's aapt (R for the app and
 * for each library package, and the resource apk) and writes Robolectric's test_config.properties.
 */
public class AndroidResources {
    static final String PACKAGE = "com.telmetec.dateapp";

    public static void main(String[] args) throws Exception {
        File base = new File(args[0]).getAbsoluteFile();
        File target = new File(args[1]).getAbsoluteFile();
        File classes = new File(target, "classes");
        File gen = new File(target, "generated-sources");
        File dataBinding = new File(target, "databinding");
        File strippedRes = new File(target, "res");
        File manifest = new File(base, "src/main/AndroidManifest.xml");
        File apk = new File(target, "resources.ap_");

        List<String> aapt = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.getPath(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", mkdirs(new File(gen, "r")).getPath(), "-F", apk.getPath(), "-S", strippedRes.getPath()));
        Set<String> packages = new LinkedHashSet<>();
        File[] aars = new File(target, "aar").listFiles((dir, name) -> name.endsWith(".aar"));
        Arrays.sort(aars);
        for (File aar : aars) {
            File out = new File(aar.getPath().replaceAll("\\.aar$", ""));
            unzip(aar, out);
            File jar = new File(out, "classes.jar");
            if (jar.exists()) unzip(jar, classes);
            File res = new File(out, "res");
            if (res.isDirectory()) {
                // aapt v1 knows ids only as <item type="id">, not as the <id> tag of newer AARs.
                try (Stream<Path> files = Files.walk(res.toPath())) {
                    for (Path values : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".xml"))::iterator) {
                        Files.writeString(values, Files.readString(values).replaceAll("<id name=", "<item type=\"id\" name="));
                    }
                }
                aapt.add("-S");
                aapt.add(res.getPath());
            }
            Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                    .matcher(Files.readString(new File(out, "AndroidManifest.xml").toPath()));
            if (m.find()) packages.add(m.group(1));
            File[] bindingFiles = new File(out, "data-binding").listFiles();
            for (File f : bindingFiles == null ? new File[0] : bindingFiles) {
                Files.copy(f.toPath(), new File(mkdirs(new File(dataBinding, "dependencies")), f.getName()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }
        }
        packages.remove(PACKAGE);
        aapt.add("--extra-packages");
        aapt.add(String.join(":", packages));

        // Data binding's layout step: strips the <layout> wrappers for aapt and writes the layout
        // info that the base binding classes (here) and the annotation processor (in kapt) read.
        LayoutXmlProcessor layouts = new LayoutXmlProcessor(PACKAGE,
                new DataBindingBuilder().createJavaFileWriter(new File(dataBinding, "out")), f -> f, true);
        layouts.processResources(new LayoutXmlProcessor.ResourceInput(false, new File(base, "src/main/res"), strippedRes),
                false, true);
        File info = mkdirs(new File(dataBinding, "layout-info"));
        layouts.writeLayoutInfoFiles(info);
        new BaseDataBinder(new LayoutInfoInput(new LayoutInfoInput.Args(Arrays.asList(info.listFiles()),
                new ArrayList<>(), info, new ArrayList<>(), mkdirs(new File(dataBinding, "class-log")),
                mkdirs(new File(dataBinding, "base-log")), PACKAGE, false, null, true, false, true)), null)
                .generateAll(new DataBindingBuilder().createJavaFileWriter(new File(gen, "databinding")));

        Process process = new ProcessBuilder(aapt).inheritIO().start();
        if (process.waitFor() != 0) throw new IllegalStateException("aapt failed: " + aapt);

        File config = new File(mkdirs(new File(target, "test-classes/com/android/tools")), "test_config.properties");
        Files.writeString(config.toPath(), "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=" + PACKAGE + "\n");
    }

    static File mkdirs(File dir) {
        dir.mkdirs();
        return dir;
    }

    static void unzip(File zip, File into) throws Exception {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                File f = new File(into, e.getName());
                if (e.isDirectory()) continue;
                mkdirs(f.getParentFile());
                try (FileOutputStream out = new FileOutputStream(f)) {
                    in.transferTo(out);
                }
            }
        }
    }
}
