// Stand-in for the MuPDF library's FilePicker (not served): only the types the app names; it picks no files.
package com.artifex.mupdfdemo;

public abstract class FilePicker {

    public interface FilePickerSupport {
        void performPickFor(FilePicker picker);
    }
}
