/*
 * Turns the AAR lists into class files and resource inputs, then runs aapt only when the app's own
 * sources have changed. main calls unpack twice, first with the main list and then with the test
 * list; only the first call collects AAR res folders and manifest package names, and both feed the
 * aapt command. A ".unpacked" marker in each AAR's folder makes later runs skip its unzipping. The
 * res folders and packages are still gathered again on every run.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (generate-sources): unpacks the resolved AARs, puts their classes on the
 * class paths (target/classes, or target/test-classes for test-only AARs) and runs Debian's aapt to
 * make R.java (the app's and the AARs') and the resource apk that Robolectric reads.
 * Usage: java build/PrepareAndroid.java <project dir> <build dir>
 */
public class PrepareAndroid {
    /**
     * aapt links against this apk through -I so that app resources can refer to platform ones.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path project = Paths.get(args[0]);
        Path target = Paths.get(args[1]);
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        // The test list passes null for both collections, so test AARs add only their classes and
        // take no part in R.java.
        unpack(target, target.resolve("aars-main.txt"), target.resolve("classes"), resDirs, packages);
        unpack(target, target.resolve("aars-test.txt"), target.resolve("test-classes"), null, null);

        Path manifest = project.resolve("src/main/AndroidManifest.xml");
        Path res = project.resolve("src/main/res");
        Path assets = project.resolve("src/main/assets");
        Path gen = target.resolve("generated-sources/r");
        Path apk = target.resolve("resources.ap_");
        // The run ends early when the apk and gen both exist and no file under the manifest, res,
        // assets or pom.xml is newer than the apk. For example, a res file changed at 1000 ms
        // against an apk written at 900 ms runs aapt again.
        if (Files.exists(apk) && Files.exists(gen)
                && newest(manifest, res, assets, project.resolve("pom.xml")) < Files.getLastModifiedTime(apk).toMillis()) {
            return;
        }
        Files.createDirectories(gen);
        // -f overwrites the old apk, -m writes R.java into package folders under gen, and
        // --auto-add-overlay lets the later -S folders add resources the app's res does not
        // define.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(), "-F", apk.toString(),
                "-S", res.toString()));
        for (Path dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir.toString());
        }
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // aapt writes an extra R.java for each AAR package; the TreeSet keeps the names sorted and
        // without repeats.
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        // inheritIO sends aapt's output to the build log, and a nonzero exit stops the build and
        // shows the full command.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }
    }

    /**
     * The list holds AAR paths joined by the platform path separator; a missing or blank list does
     * nothing.
     */
    static void unpack(Path target, Path list, Path classes, List<Path> resDirs, Set<String> packages)
            throws IOException {
        if (!Files.exists(list)) {
            return;
        }
        String text = Files.readString(list).trim();
        if (text.isEmpty()) {
            return;
        }
        for (String entry : text.split(File.pathSeparator)) {
            Path aar = Paths.get(entry);
            // repository/<group path>/<artifact>/<version>/<file>: the group keeps equal file names apart
            Path version = aar.getParent(), artifact = version.getParent();
            // Example: .../repository/org/sample/lib/1.0/lib-1.0.aar gives group org.sample and
            // the folder aars/org.sample-lib-1.0.
            String group = artifact.getParent().toString().replaceAll(".*/repository/", "").replace('/', '.');
            Path out = target.resolve("aars").resolve(group + "-" + aar.getFileName().toString().replace(".aar", ""));
            // The marker is created only after every unzip has finished, so a run that failed
            // partway unpacks that AAR again next time.
            Path done = out.resolve(".unpacked");
            if (!Files.exists(done)) {
                unzip(aar, out);
                Path jar = out.resolve("classes.jar");
                if (Files.exists(jar)) {
                    unzip(jar, classes);
                }
                Path libs = out.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (Stream<Path> s = Files.list(libs)) {
                        for (Path lib : s.filter(f -> f.toString().endsWith(".jar")).collect(Collectors.toList())) {
                            unzip(lib, classes);
                        }
                    }
                }
                Files.createFile(done);
            }
            Path res = out.resolve("res");
            // A res tree that holds only folders is left out. The package is the first
            // package="..." in the AAR manifest, and none found adds no package.
            if (resDirs != null && Files.isDirectory(res) && hasFiles(res)) {
                resDirs.add(res);
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(Files.readString(out.resolve("AndroidManifest.xml")));
                if (m.find()) {
                    packages.add(m.group(1));
                }
            }
        }
    }

    /**
     * True when any regular file exists at any depth below dir.
     */
    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /**
     * Gives the latest modification time in milliseconds over every file and folder under the
     * paths, roots included. Missing paths are skipped, and 0 is returned when nothing exists.
     */
    static long newest(Path... paths) throws IOException {
        long newest = 0;
        for (Path path : paths) {
            if (!Files.exists(path)) {
                continue;
            }
            try (Stream<Path> s = Files.walk(path)) {
                for (Path f : s.collect(Collectors.toList())) {
                    newest = Math.max(newest, Files.getLastModifiedTime(f).toMillis());
                }
            }
        }
        return newest;
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // An entry whose normalized path leaves dest, such as "../x", is skipped.
                // REPLACE_EXISTING lets a later jar overwrite a class of the same name.
                Path f = dest.resolve(e.getName()).normalize();
                if (!f.startsWith(dest)) {
                    continue;
                }
                if (e.isDirectory()) {
                    Files.createDirectories(f);
                } else {
                    Files.createDirectories(f.getParent());
                    Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
