// Stub server (stubs/server): stands in for the backend's fixed data (hospitals, departments,
// doctors, drugs, health tips, questionnaire, mail materials, web pages, project form XML).
// Reads seed.txt beside this file: "[name]" starts a section; table sections hold one row a line,
// columns split by '|', '#' lines are comments; "[page <path>]" and "[projectxml]" sections are
// taken as they stand. Also makes the health-tip PDFs and the one-colour PNG it serves.
package server;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Seed {

    /** An 8x8 PNG of one colour: tip covers, avatars. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mPwmnATK2IYWhIAWn5swegNZ4kAAAAASUVORK5CYII=");

    private final Map<String, List<String[]>> tables = new LinkedHashMap<>();
    private final Map<String, StringBuilder> texts = new LinkedHashMap<>();

    static Seed load() throws IOException {
        InputStream in = Seed.class.getResourceAsStream("seed.txt");
        if (in == null) in = new FileInputStream("stubs/server/server/seed.txt");
        Seed seed = new Seed();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String section = null;
            for (String line; (line = r.readLine()) != null; ) {
                if (line.startsWith("[") && line.trim().endsWith("]")) {
                    section = line.trim().substring(1, line.trim().length() - 1).trim();
                    if (section.startsWith("page ") || section.equals("projectxml")) {
                        seed.texts.put(section, new StringBuilder());
                    } else {
                        seed.tables.put(section, new ArrayList<>());
                    }
                } else if (section != null && seed.texts.containsKey(section)) {
                    seed.texts.get(section).append(line).append('\n');
                } else if (section != null && !line.isBlank() && !line.startsWith("#")) {
                    String[] cols = line.split("\\|", -1);
                    for (int i = 0; i < cols.length; i++) cols[i] = cols[i].trim();
                    seed.tables.get(section).add(cols);
                }
            }
        }
        return seed;
    }

    List<String[]> rows(String table) {
        return tables.getOrDefault(table, new ArrayList<>());
    }

    String text(String name) {
        StringBuilder b = texts.get(name);
        return b == null ? null : b.toString().trim();
    }

    /** Texts whose section name starts with the prefix, keyed by the rest of the name. */
    Map<String, String> texts(String prefix) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : texts.keySet()) {
            if (k.startsWith(prefix)) m.put(k.substring(prefix.length()).trim(), text(k));
        }
        return m;
    }

    String setting(String name) {
        for (String[] row : rows("setting")) {
            if (row[0].equals(name)) return row[1];
        }
        return "";
    }

    /** A one-page PDF showing the line of (ASCII) text, with a correct cross-reference table. */
    static byte[] pdf(String line) {
        String content = "BT /F1 24 Tf 72 720 Td (" + line.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objs = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
                    + " /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = b.length();
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) b.append(String.format("%010d 00000 n \n", off));
        b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
