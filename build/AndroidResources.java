// Build step run by Maven in generate-sources: puts the AARs' classes on the class paths and
// compiles the app's resources with aapt, the way the Android build would.
// Arguments: the project folder and the app's package.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidResources {
    public static void main(String[] args) throws Exception {
        // The folder is made absolute so the paths given to aapt and written into the properties
        // file at the end do not depend on the working directory.
        Path base = Paths.get(args[0]).toAbsolutePath();
        String appPackage = args[1];
        Path target = base.resolve("target");
        Path exploded = target.resolve("aars/exploded");
        Files.createDirectories(target.resolve("tmp"));

        // resDirs gathers the res folders of main-scope AARs for extra -S options, packages
        // gathers their manifest packages (the TreeSet sorts them and drops duplicates), and
        // mainNames records the main AAR file names.
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        Set<String> mainNames = new HashSet<>();
        // Main is handled before test, so mainNames is complete by the time test AARs are checked
        // against it.
        for (String scope : new String[]{"main", "test"}) {
            Path dir = target.resolve("aars/" + scope);
            if (!Files.isDirectory(dir)) continue;
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            List<Path> aars = new ArrayList<>();
            try (DirectoryStream<Path> s = Files.newDirectoryStream(dir, "*.aar")) { s.forEach(aars::add); }
            // Sorting fixes the unpack order, and unzip overwrites existing files, so when two
            // AARs carry the same class file the later one in sorted order wins.
            Collections.sort(aars);
            for (Path aar : aars) {
                String name = aar.getFileName().toString();
                // An AAR present in both scopes is unpacked once, as main.
                if (scope.equals("test") && mainNames.contains(name)) continue;
                if (scope.equals("main")) mainNames.add(name);
                // For example, foo-1.0.aar is unpacked to target/aars/exploded/foo-1.0.
                Path out = exploded.resolve(name.replace(".aar", ""));
                unzip(aar, out);
                Path jar = out.resolve("classes.jar");
                if (Files.exists(jar)) unzip(jar, classes);
                Path libs = out.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (DirectoryStream<Path> s = Files.newDirectoryStream(libs, "*.jar")) {
                        for (Path j : s) unzip(j, classes);
                    }
                }
                // Test-scope AARs contribute only classes, no resources or packages.
                if (!scope.equals("main")) continue;
                Path manifest = out.resolve("AndroidManifest.xml");
                if (Files.exists(manifest)) {
                    // The first package attribute in the raw manifest text is taken; a manifest
                    // with no match adds nothing.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                    if (m.find()) packages.add(m.group(1));
                }
                Path res = out.resolve("res");
                // Only non-empty res folders are passed on.
                if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) resDirs.add(res.toString());
            }
        }

        Path gen = target.resolve("generated-sources/aapt");
        Files.createDirectories(gen);
        // -m writes R.java under -J in package folders; aapt gives earlier -S folders precedence,
        // so the app's own res wins over library res, and --auto-add-overlay lets the later
        // folders add resources the app does not define.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // The app's own package is dropped so --extra-packages names only library packages, joined
        // with colons.
        packages.remove(appPackage);
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's output to the build log; a non-zero exit fails the step.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The test class path gets the merged manifest, the resource package and the app package,
        // for a test runner that reads them from there.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config,
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dest.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves dest, such as ../x, are skipped.
                if (!out.startsWith(dest)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                // Jar signature files are not copied with the unpacked classes.
                if (e.getName().startsWith("META-INF/") && e.getName().endsWith(".SF")) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
