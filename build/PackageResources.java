// Packages src/main/res and src/main/assets with Debian's aapt into the .ap_ that Robolectric loads, with no R.java.
// The committed R puts array at type 0x01 and attr at 0x02, but aapt wants attr first: aapt gets a copy of res/
// whose public.xml has the two type ids swapped, and the two ids are swapped back in the packaged resources.arsc.
// Usage: java build/PackageResources.java <res> <assets> <AndroidManifest.xml> <out .ap_>
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class PackageResources {
    public static void main(String[] args) throws Exception {
        Path res = Path.of(args[0]), out = Path.of(args[3]);
        Path copy = out.resolveSibling("res-types-swapped");
        // Removes the copy left by an earlier run, so files since deleted from res/ are not
        // packaged.
        new ProcessBuilder("rm", "-rf", copy.toString()).inheritIO().start().waitFor();
        // The copy sits beside out, so this also creates the copy's parent.
        Files.createDirectories(out.getParent());
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                // Files.walk gives each directory before its contents, starting with res itself,
                // which resolves to copy. Copying a directory only creates an empty one, so every
                // file finds its directory already in place.
                Files.copy(f, copy.resolve(res.relativize(f).toString()));
            }
        }
        Path publicXml = copy.resolve("values/public.xml");
        // A three-step swap through "0x7fXX": with two plain replaces, ids first moved from 0x7f01
        // to 0x7f02 would be moved back. E.g. "0x7f010003" ends as "0x7f020003", and "0x7f020003"
        // as "0x7f010003".
        Files.writeString(publicXml, Files.readString(publicXml).replace("\"0x7f01", "\"0x7fXX")
                .replace("\"0x7f02", "\"0x7f01").replace("\"0x7fXX", "\"0x7f02"));
        int rc = new ProcessBuilder("aapt", "package", "-f", "-M", args[2], "-S", copy.toString(), "-A", args[1],
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", out.toString())
                .inheritIO().start().waitFor();
        if (rc != 0) {
            throw new IllegalStateException("aapt failed: " + rc);
        }
        // Closing the zip file system writes the changed resources.arsc back into out;
        // noCompression stores it uncompressed.
        try (FileSystem apk = FileSystems.newFileSystem(out, Map.of("noCompression", "true"))) {
            Path arsc = apk.getPath("resources.arsc");
            Files.write(arsc, swapTypes1And2(Files.readAllBytes(arsc)));
        }
    }

    // ResTable: header, global string pool, one package; in the package: type-name pool, key pool, type specs and types.
    static byte[] swapTypes1And2(byte[] arsc) {
        // b wraps arsc's own bytes, so writes through either one are seen by both, and arsc is
        // returned changed.
        ByteBuffer b = ByteBuffer.wrap(arsc).order(ByteOrder.LITTLE_ENDIAN);
        // Walks the table's top-level chunks: the first starts after the table header, whose size
        // is at offset 2; each next one starts after the current chunk's size, read at offset 4.
        for (int pkg = b.getShort(2); pkg < arsc.length; pkg += b.getInt(pkg + 4)) {
            // 0x0200 is a package chunk; the global string pool and any other chunk is skipped.
            if (b.getShort(pkg) != 0x0200) {
                continue;
            }
            // typeStrings is at offset 268 of the package header: 8 header bytes, 4 for the id and
            // 256 for the UTF-16 name.
            int typeNames = pkg + b.getInt(pkg + 268);
            // The string offsets follow the pool header, whose size is at offset 2. Swapping the
            // first two offsets swaps the names of types 1 and 2.
            int offsets = typeNames + b.getShort(typeNames + 2);
            int first = b.getInt(offsets);
            b.putInt(offsets, b.getInt(offsets + 4)).putInt(offsets + 4, first);
            // The package's children, from the end of its header to the end of the package.
            for (int c = pkg + b.getShort(pkg + 2); c < pkg + b.getInt(pkg + 4); c += b.getInt(c + 4)) {
                // 0x0201 is a type chunk and 0x0202 a type spec; both hold the type id in the byte
                // at offset 8. 3 - id swaps 1 and 2: 3 - 1 = 2, 3 - 2 = 1.
                if (List.of(0x0201, 0x0202).contains((int) b.getShort(c)) && arsc[c + 8] <= 2) {
                    arsc[c + 8] = (byte) (3 - arsc[c + 8]);
                }
            }
        }
        return arsc;
    }
}
