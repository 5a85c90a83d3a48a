// Build step: rewrites a jar's references to the old Android support library to their androidx names
// (what Android's jetifier does), for the SmartRefreshLayout AARs, which are compiled against it.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Reads the jar named by the first argument entry by entry, runs each class file through ASM's
 * ClassRemapper with a prefix-based Remapper over MAP, copies other entries unchanged, and
 * rewrites the jar in place.
 */
public class Jetify {
    /**
     * Order matters: the first matching prefix wins, so the ViewPager and animation entries must
     * stay above the broader v4/view/ prefix.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/animation/", "androidx/interpolator/view/animation/"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] args) throws IOException {
        Path jar = Paths.get(args[0]);
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] m : MAP) {
                    if (name.startsWith(m[0])) {
                        // Only the matched prefix is replaced, e.g.
                        // android/support/v4/view/ViewCompat becomes
                        // androidx/core/view/ViewCompat.
                        return m[1] + name.substring(m[0].length());
                    }
                }
                return name;
            }
        };
        // The new jar is built in memory because it overwrites the file that is still being read.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar)); ZipOutputStream zip = new ZipOutputStream(out)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    // Flags of 0 keep the original frames and max stack sizes, which stay valid
                    // because only names change.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                }
                // A fresh entry carries over only the name, not timestamps or other metadata.
                zip.putNextEntry(new ZipEntry(e.getName()));
                zip.write(data);
            }
        }
        Files.write(jar, out.toByteArray());
    }
}
