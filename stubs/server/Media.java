// The stand-in backend's media files under /files/: placeholder images drawn on request, a small
// PDF and an Articulate-style zip built at start, uploaded images, and the shared-access
// signatures that files on a "portal…" host must carry.

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Serves files by name. Any png, jpg, jpeg, pdf or zip that is not yet held is built and cached in
 * files, so later requests for the same name get the same bytes; other names give 404. On a host
 * starting with portal, the request must also carry se, sr and sig for a kind found in its folder
 * name. sign recomputes the HMAC-SHA256 over kind and expiry with the class-wide key that
 * signatures also uses, and an expired or unparsable expiry gives 403. Uploaded images are stored
 * under uploads/ with a running counter.
 */
public class Media {

    /** Signature kinds, in the order the app picks one from a URL's folder. */
    private static final String[] KINDS = {"content", "account", "lesson", "course", "coursecollection"};
    private static final Color[] PALETTE = {new Color(0x1E88E5), new Color(0x43A047), new Color(0xE53935),
            new Color(0xFB8C00), new Color(0x8E24AA), new Color(0x00897B), new Color(0x6D4C41), new Color(0x3949AB)};

    private final Store store;
    private final Map<String, byte[]> files = new HashMap<>();
    /** The signing key lives as long as the server, so a reset of the data keeps handed-out signatures valid. */
    private static final byte[] secret = new byte[32];
    private int uploads;

    Media(Store store) throws Exception {
        this.store = store;
    }

    static {
        new java.security.SecureRandom().nextBytes(secret);
    }

    StandInServer.Res serve(StandInServer.Req req) throws Exception {
        String name = req.path.substring("/files/".length());
        if (req.host.startsWith("portal") && !signed(req))
            return StandInServer.Res.json(403, new JSONObject().put("Message", "Missing, wrong or expired signature."));
        String ext = name.substring(name.lastIndexOf('.') + 1);
        byte[] body = files.get(name);
        if (body == null) {
            switch (ext) {
                case "png": case "jpg": case "jpeg": body = image(name, ext.equals("png") ? "png" : "jpg"); break;
                case "pdf": body = pdf(name); break;
                case "zip": body = articulate(name); break;
                default: return StandInServer.Res.json(404, new JSONObject().put("Message", "No file " + name + "."));
            }
            files.put(name, body);
        }
        String type = switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "pdf" -> "application/pdf";
            default -> "application/zip";
        };
        return new StandInServer.Res(200, type, body);
    }

    /** Stores an uploaded image; the app reads element 1: path, width and height. */
    StandInServer.Res upload(StandInServer.Req req) throws Exception {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(req.body));
        if (img == null)
            return StandInServer.Res.json(400, new JSONObject().put("Message", "The upload is not an image."));
        String name = "uploads/upload-" + (++uploads) + ".jpg";
        files.put(name, req.body);
        return StandInServer.Res.json(200, new JSONArray().put(new JSONObject().put("Success", true))
                .put(new JSONObject().put("path", "https://media.example/files/" + name).put("width", img.getWidth()).put("height", img.getHeight())));
    }

    /** One query string per kind, each ending in its expiry and signature. */
    JSONObject signatures() throws Exception {
        ZonedDateTime expiry = ZonedDateTime.now(ZoneOffset.UTC).plusMinutes(store.settings.getInt("SignatureMinutes")).withNano(0);
        String se = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").format(expiry);
        JSONObject o = new JSONObject();
        for (String kind : KINDS)
            o.put(kind, "?sv=2015-04-05&sr=" + kind + "&sp=r&se=" + se.replace(":", "%3A") + "&sig=" + sign(kind, se));
        return o;
    }

    private boolean signed(StandInServer.Req req) {
        try {
            return signedOrThrow(req);
        } catch (Exception e) {
            return false;
        }
    }

    private boolean signedOrThrow(StandInServer.Req req) throws Exception {
        String dir = req.path.substring(0, req.path.lastIndexOf('/') + 1);
        for (String kind : KINDS)
            if (dir.contains("/" + kind + "-")) {
                String se = req.param("se");
                return kind.equals(req.param("sr")) && se != null && sign(kind, se).equals(req.param("sig"))
                        && ZonedDateTime.parse(se).isAfter(ZonedDateTime.now(ZoneOffset.UTC));
            }
        return false;
    }

    private String sign(String kind, String expiry) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret, "HmacSHA256"));
        return HexFormat.of().formatHex(mac.doFinal((kind + "\n" + expiry).getBytes(StandardCharsets.UTF_8)));
    }

    /** A solid placeholder, its colour picked from the file name so images tell apart. */
    private static byte[] image(String name, String format) throws Exception {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        var g = img.createGraphics();
        g.setColor(PALETTE[Math.floorMod(name.hashCode(), PALETTE.length)]);
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /** A three-page PDF, one line of text on each page. */
    private static byte[] pdf(String name) {
        int pages = 3;
        StringBuilder[] objects = new StringBuilder[3 + 2 * pages];
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(4 + 2 * i).append(" 0 R ");
        objects[0] = new StringBuilder("<< /Type /Catalog /Pages 2 0 R >>");
        objects[1] = new StringBuilder("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objects[2] = new StringBuilder("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 24 Tf 72 720 Td (" + name.replaceAll("[()\\\\]", "") + " - page " + (i + 1) + " of " + pages + ") Tj ET";
            objects[3 + 2 * i] = new StringBuilder("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            objects[4 + 2 * i] = new StringBuilder("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** An Articulate-style package: a story_html5 folder holding its page and story_content/thumbnail.jpg. */
    private static byte[] articulate(String name) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("story_html5/story_html5.html"));
            zip.write(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
                    + "<h1>" + name + "</h1><p>This interactive module has one slide.</p>"
                    + "<img src=\"story_content/thumbnail.jpg\" alt=\"\"></body></html>").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("story_html5/story_content/thumbnail.jpg"));
            zip.write(image(name, "jpg"));
        }
        return out.toByteArray();
    }
}
