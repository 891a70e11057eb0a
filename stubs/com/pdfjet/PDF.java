// Stand-in for PDFjet (com.pdfjet), which no registry here serves: the members the app calls,
// drawing through Apache PDFBox. Coordinates are PDFjet's: points, origin at the top left.
package com.pdfjet;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** A PDF document written to a stream when it is completed. */
public class PDF {

    final PDDocument document = new PDDocument();
    private final OutputStream out;
    private final List<Page> pages = new ArrayList<>();

    public PDF(OutputStream out) {
        this.out = out;
    }

    public void addPage(Page page) {
        if (!pages.contains(page)) {
            pages.add(page);
            document.addPage(page.pdPage);
        }
    }

    public int getPageCount() {
        return pages.size();
    }

    /** Writes the document to the stream and closes both. */
    public void complete() throws Exception {
        for (Page page : pages) {
            page.close();
        }
        document.save(out);
        document.close();
        out.close();
    }
}
