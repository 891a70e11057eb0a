/*
 * The export preview. onViewCreated registers a local receiver for the service's two result
 * actions, then starts PdfExportService with this fragment's arguments as extras. The receiver
 * sends the result to onPdfCreated or onNothingToExport; these set pdfFile, the status text and
 * the share button's visibility. sharePdf later reads pdfFile. The receiver lives only while the
 * view does, so a result that arrives after onDestroyView is not received.
 */
package com.bosch.ptmt.measron.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.pdf.PdfExportService;
import com.bosch.ptmt.measron.tealium.TealiumHelper;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The export preview: it has the PDF of the chosen settings (its arguments, a PdfExportParams
 * bundle) written by PdfExportService, tells how many pages it has and shares it through the
 * Android share sheet. An export with nothing in it says so and offers nothing to share.
 */
@AndroidEntryPoint
public class PdfExportViewFragment extends Hilt_PdfExportViewFragment {
    /**
     * The FileProvider authority the share URI is built under. getUriForFile throws
     * IllegalArgumentException if no provider with this authority serves the file.
     */
    private static final String PROVIDER = "com.bosch.ptmt.na.measrOn.provider";
    private TextView status;
    private TextView share;
    private File pdfFile;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only the created and empty actions, so any broadcast that is not
            // "created" means an empty export.
            if (PdfExportService.ACTION_PDF_CREATED.equals(intent.getAction()))
                onPdfCreated(new File(intent.getStringExtra(PdfExportService.EXTRA_PDF_PATH)));
            else
                onNothingToExport();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf_export_view, container, false);
        status = view.findViewById(R.id.pdf_export_status);
        share = view.findViewById(R.id.pdf_export_share);
        share.setOnClickListener(v -> sharePdf());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        IntentFilter filter = new IntentFilter(PdfExportService.ACTION_PDF_CREATED);
        filter.addAction(PdfExportService.ACTION_PDF_EMPTY);
        // Registered before the service starts, so a result sent quickly is not missed; local
        // broadcasts are not kept for later receivers.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, filter);
        Intent export = new Intent(requireContext(), PdfExportService.class);
        // Copies all the settings arguments as extras; without arguments the service starts with
        // no extras.
        if (getArguments() != null)
            export.putExtras(getArguments());
        requireContext().startService(export);
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    private void onPdfCreated(File file) {
        pdfFile = file;
        int pages;
        // Counts pages by loading the file with PDFBox, and try-with-resources closes the document
        // again. Any failure to load is shown the same way as an empty export.
        try (PDDocument document = PDDocument.load(file)) {
            pages = document.getNumberOfPages();
        } catch (Exception e) {
            onNothingToExport();
            return;
        }
        // For example, a 3-page file fills the pages string with 3, and the share button appears.
        status.setText(getString(R.string.pdf_export_pages, pages));
        share.setVisibility(View.VISIBLE);
    }

    private void onNothingToExport() {
        // Cleared so that a later tap on share does nothing.
        pdfFile = null;
        status.setText(R.string.pdf_nothing_to_export);
        share.setVisibility(View.GONE);
    }

    private void sharePdf() {
        if (pdfFile == null)
            return;
        TealiumHelper.trackView("Document - Share", null);
        // A content URI with a read grant lets the receiving app open the file without access to
        // the app's storage.
        Uri uri = FileProvider.getUriForFile(requireContext(), PROVIDER, pdfFile);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_SUBJECT, pdfFile.getName())
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser always asks which app receives the PDF, under the share title.
        startActivity(Intent.createChooser(send, getString(R.string.pdf_export_share_title)));
    }
}
