/*
 * Picks a title from the document type extra and a body from either a text handed in by the caller
 * or the bundled offline text, and gives the screen a close button that finishes it.
 */
package com.bosch.ptmt.measron.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bosch.ptmt.measron.utils.ConstantsUtils;
import com.bosch.ptmt.na.measrOn.R;

/**
 * Shows the legal document named by the "legalDocumentType" extra ("terms", "dataPrivacy", ...)
 * from the app's own texts, for when it can't be opened online.
 */
public class LegalDocumentsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_documents);
        // The extra may be missing, so this can be null; each comparison below puts the literal
        // first, so a null type simply falls through to the last branch.
        String type = getIntent().getStringExtra(ConstantsUtils.LEGAL_DOCUMENT_TYPE);
        TextView title = findViewById(R.id.txt_legal_document_title);
        TextView text = findViewById(R.id.txt_legal_document_text);
        if ("serviceDescription".equals(type)) {
            title.setText(R.string.legal_document_service_description);
        } else if ("dataPrivacy".equals(type)) {
            title.setText(R.string.legal_document_data_privacy);
        } else if ("imprint".equals(type)) {
            title.setText(R.string.imprint);
        } else if ("ossInfo".equals(type)) {
            title.setText(R.string.oss_info);
        } else if ("thirdPartySoftware".equals(type)) {
            title.setText(R.string.third_party_software_info);
        } else {
            title.setText(R.string.legal_document_terms);
        }
        // Caller text wins whatever the type; without it every type shows the same generic offline
        // text.
        String documentText = getIntent().getStringExtra("documentText");
        if (documentText != null) {
            text.setText(documentText);
        } else {
            text.setText(R.string.legal_document_offline_text);
        }
        findViewById(R.id.txt_legal_document_close).setOnClickListener(v -> finish());
    }
}
