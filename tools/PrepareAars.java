/*
 * Build step run by maven-antrun-plugin (see pom.xml): Maven cannot put AARs on a class path, so
 * this jetifies the libraries that still name android.support.*, unpacks every AAR copied into
 * <aar dir>/download, puts their classes on the class path (androidx.test's monitor on the test
 * class path only), merges the app's and the libraries' assets into target/assets, runs Debian's
 * aapt over the app's and the libraries' resources to make R and target/resources.ap_, and tells
 * Robolectric where these are (test_config.properties).
 *
 * Arguments: the project's base directory, the AAR directory.
 */

import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class PrepareAars {

    /** The AARs that still name the support library. */
    static final List<String> SUPPORT_LIBRARY_AARS = Arrays.asList(
            "core-0.9.6.0.aar", "library-2.1.4.aar", "materialdatetimepicker-2.5.0.aar",
            "calligraphy-2.3.0.aar", "floatingactionbutton-1.10.1.aar", "library-2.3.aar",
            "library-1.4.2.aar", "picasso-2.71828.aar");

    /** The app keeps its own androidx.cardview.R (src/main/java), so aapt must not write one. */
    static final String OWN_R_PACKAGE = "androidx.cardview";

    static final String TEST_ONLY_AAR = "monitor-1.8.0.aar";

    /**
     * Takes the project base directory and the AAR directory as arguments. Sorting the downloaded
     * AARs fixes the order of the -S arguments, of the extra R packages and of which AAR's files
     * replace another's at the same path.
     */
    public static void main(String[] args) throws Exception {
        File base = new File(args[0]);
        File aarDir = new File(args[1]);
        File target = new File(base, "target");
        File classes = new File(target, "classes");
        File testClasses = new File(target, "test-classes");
        File[] aars = new File(aarDir, "download").listFiles();
        Arrays.sort(aars);

        // The app's own res directory comes first. aapt gives the leftmost -S directory
        // precedence, so the app's resources win over any library resource with the same name.
        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m",
                "-J", new File(target, "generated-sources/r").getPath(),
                "-M", new File(base, "src/main/AndroidManifest.xml").getPath(),
                "-S", new File(base, "src/main/res").getPath()));
        List<String> packages = new ArrayList<>();
        File assets = new File(target, "assets");
        // App assets are copied before any library's, so a library asset at the same relative path
        // replaces the app's copy.
        copyTree(new File(base, "src/main/assets"), assets);
        for (File aar : aars) {
            // The unpacked directory serves as a cache: once it exists, jetifying, unzipping and
            // class extraction are skipped on later runs. Assets and resources are still collected
            // every run.
            File unpacked = new File(aarDir, aar.getName().replaceAll("\\.aar$", ""));
            if (!unpacked.isDirectory()) {
                File source = aar;
                // Only AARs listed by exact file name are rewritten; the jetified copy is written
                // beside the originals and unpacked in their place.
                if (SUPPORT_LIBRARY_AARS.contains(aar.getName())) {
                    source = new File(aarDir, "jetified-" + aar.getName());
                    jetify(aar, source);
                }
                unzip(new ZipFile(source), unpacked);
                // Classes from the test-only AAR go to test-classes, so they are on the test class
                // path but not the main one.
                File into = aar.getName().equals(TEST_ONLY_AAR) ? testClasses : classes;
                unzipJar(new File(unpacked, "classes.jar"), into);
            }
            copyTree(new File(unpacked, "assets"), assets);
            File res = new File(unpacked, "res");
            // Passing a library to aapt needs a non-empty res directory. The isDirectory check
            // runs first, so list() is not called on a missing directory.
            if (aar.getName().equals(TEST_ONLY_AAR) || !res.isDirectory() || res.list().length == 0) {
                continue;
            }
            command.add("-S");
            command.add(res.getPath());
            String manifest = new String(Files.readAllBytes(new File(unpacked, "AndroidManifest.xml").toPath()),
                    StandardCharsets.UTF_8);
            // The package is taken from the first package="..." attribute in the library manifest.
            // A manifest without one makes group(1) throw.
            Matcher matcher = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
            matcher.find();
            // Packages are kept once each, in sorted-AAR order. Leaving out the app's own package
            // stops aapt from generating a second class for it.
            if (!matcher.group(1).equals(OWN_R_PACKAGE) && !packages.contains(matcher.group(1))) {
                packages.add(matcher.group(1));
            }
        }
        File resources = new File(target, "resources.ap_");
        // --auto-add-overlay lets later -S directories add resources the app does not define.
        // --extra-packages makes aapt write an R class for each colon-separated package, e.g.
        // "a.b:c.d".
        command.addAll(Arrays.asList("-A", assets.getPath(), "--auto-add-overlay",
                "--extra-packages", String.join(":", packages),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-F", resources.getPath()));
        // The -J output directory must exist before aapt writes R sources into it.
        new File(target, "generated-sources/r").mkdirs();
        // inheritIO shows aapt's output in the build log. A non-zero exit stops the build before
        // the config file is written.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        Properties config = new Properties();
        config.setProperty("android_resource_apk", resources.getAbsolutePath());
        config.setProperty("android_merged_manifest", new File(base, "src/main/AndroidManifest.xml").getAbsolutePath());
        config.setProperty("android_merged_assets", assets.getAbsolutePath());
        config.setProperty("android_custom_package", "com.ralmetra.orangescrum");
        // Writing under test-classes puts the file on the test class path at
        // com/android/tools/test_config.properties.
        File configFile = new File(testClasses, "com/android/tools/test_config.properties");
        configFile.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(configFile)) {
            config.store(out, null);
        }
    }

    /**
     * Recursively copies a directory, overwriting existing files. A missing source makes listFiles
     * return null, so the method returns without creating the target; AARs without assets pass
     * through harmlessly.
     */
    static void copyTree(File from, File into) throws IOException {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        into.mkdirs();
        for (File file : files) {
            if (file.isDirectory()) {
                copyTree(file, new File(into, file.getName()));
            } else {
                Files.copy(file.toPath(), new File(into, file.getName()).toPath(),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Rewrites one archive with the default jetifier configuration, writing the result to the
     * second file.
     */
    static void jetify(File from, File to) {
        Processor processor = Processor.Companion.createProcessor(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, null, null);
        processor.transform(Collections.singleton(new FileMapping(from, to)), false);
    }

    /**
     * Extracts every entry beneath the given directory, creating parent directories as needed.
     * Files.copy is called without REPLACE_EXISTING, so an existing file there makes it throw;
     * main only calls this when the directory does not exist yet. The zip is closed after the
     * loop.
     */
    static void unzip(ZipFile zip, File into) throws IOException {
        Enumeration<? extends ZipEntry> entries = zip.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            File file = new File(into, entry.getName());
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            file.getParentFile().mkdirs();
            try (InputStream in = zip.getInputStream(entry)) {
                Files.copy(in, file.toPath());
            }
        }
        zip.close();
    }

    /**
     * Copies only the .class entries of a jar into a class directory, skipping resources. Returns
     * quietly when the AAR has no classes.jar.
     */
    static void unzipJar(File jar, File into) throws IOException {
        if (!jar.isFile()) {
            return;
        }
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar.toPath()))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                if (entry.isDirectory() || !entry.getName().endsWith(".class")) {
                    continue;
                }
                File file = new File(into, entry.getName());
                file.getParentFile().mkdirs();
                // Files.copy reads the stream up to the end of the current entry only.
                // REPLACE_EXISTING lets a later AAR overwrite a class with the same name.
                Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
