/*
 * Copies each .class entry of the jar named by the first argument into the folder named by the
 * second, at the entry's own relative path, renaming every type reference on the way. Entries that
 * are not classes are skipped and not written.
 */
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/** Rewrites a jar's android.support.v4.app references to androidx.fragment.app into a folder. */
public class Jetify {
    public static void main(String[] a) throws Exception {
        Remapper map = new Remapper() {
            @Override public String map(String name) {
                // 23 is the length of the prefix, so android/support/v4/app/Fragment becomes
                // androidx/fragment/app/Fragment.
                return name.startsWith("android/support/v4/app/")
                        ? "androidx/fragment/app/" + name.substring(23) : name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(a[0]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!e.getName().endsWith(".class")) continue;
                ClassReader r = new ClassReader(in.readAllBytes());
                ClassWriter w = new ClassWriter(0);
                r.accept(new ClassRemapper(w, map), 0);
                Path out = Paths.get(a[1], e.getName());
                Files.createDirectories(out.getParent());
                Files.write(out, w.toByteArray());
            }
        }
    }
}
