// Stand-in for the MuPDF library's MuPDFCore (not served; a native renderer, not rebuilt): opens a
// PDF file and reads its page objects for the page count and sizes. Pages kept in compressed object
// streams are not seen.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.PointF;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
    private static final Pattern OBJECT = Pattern.compile("\\bobj\\b(.*?)\\bendobj\\b", Pattern.DOTALL);
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");

    // The size of each page; null where neither the page nor the file gives a MediaBox.
    private final List<PointF> pageSizes = new ArrayList<>();

    public MuPDFCore(Context context, String path) throws Exception {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new IOException("Cannot open document: " + path);
        }
        // A page without its own MediaBox inherits one, usually from its page tree: the file's first is taken.
        PointF inherited = mediaBox(text);
        Matcher object = OBJECT.matcher(text);
        while (object.find()) {
            String body = object.group(1);
            if (PAGE.matcher(body).find()) {
                PointF size = mediaBox(body);
                pageSizes.add(size != null ? size : inherited);
            }
        }
    }

    private static PointF mediaBox(String text) {
        Matcher box = MEDIA_BOX.matcher(text);
        if (!box.find()) {
            return null;
        }
        return new PointF(Math.abs(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1))),
                Math.abs(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2))));
    }

    public int countPages() {
        return pageSizes.size();
    }

    public int getNumPages() {
        return pageSizes.size();
    }

    public PointF getPageSize(int page) {
        return pageSizes.get(page);
    }
}
