/*
 * Builds a PDF report with the PDFjet library. export() adds an optional cover page, lets the
 * subclass lay out content pages through the shared ElementFactory, then stamps a date header and
 * a logo and page-number footer on every page before closing the document and sending analytics.
 * Export parameters, project and workspace are pushed through the exporters list to every child
 * exporter registered with register(), so all of them render with the same settings. Protected
 * helpers draw photo pages, per-photo measurement pages and note pages, and they toggle the static
 * mode flags in PdfExportUtils while they do so. setExportParams must run before export, because
 * most getters read params.
 */
package com.bosch.ptmt.measron.pdf.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.bosch.ptmt.measron.model.Attachable;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.ProjectCustomerModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference;
import com.bosch.ptmt.cloudconnectionhandler.utils.StringUtils;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.data.persistence.provider.Providers;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.export.ExportModel;
import com.bosch.ptmt.measron.model.project.ProjectModel;
import com.bosch.ptmt.measron.pdf.PdfExportParams;
import com.bosch.ptmt.measron.pdf.base.i18n.I18nTextLine;
import com.bosch.ptmt.measron.pdf.elements.PhotoMarkupElement;
import com.bosch.ptmt.measron.pdf.elements.SketchAttachmentIndicatorElement;
import com.bosch.ptmt.measron.pdf.elements.WorkspaceFloorPlanElement;
import com.bosch.ptmt.measron.pdf.util.ConstrainedTextLineBuilder;
import com.bosch.ptmt.measron.pdf.util.PdfExportUtils;
import com.bosch.ptmt.measron.pdf.util.SectionMeasurementOption;
import com.bosch.ptmt.measron.pdf.util.SectionPageOption;
import com.bosch.ptmt.measron.pdf.util.SizeBoundedParagraph;
import com.bosch.ptmt.measron.pdf.util.SizeBoundedTextColumn;
import com.bosch.ptmt.measron.tealium.DataLayerImpl;
import com.bosch.ptmt.measron.tealium.TealiumHelper;
import com.bosch.ptmt.measron.utils.FileUtils;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository;
import com.bumptech.glide.request.RequestOptions;
import com.pdfjet.Align;
import com.pdfjet.Color;
import com.pdfjet.Dimension;
import com.pdfjet.Image;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.Paragraph;
import com.pdfjet.Table;
import com.pdfjet.TextColumn;
import com.pdfjet.TextLine;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Abstract base for one export type: subclasses supply doExport() and getExportType(), and may
 * register child exporters that share this instance's settings and page factory.
 */
public abstract class PdfExporter {
    /**
     * Joins project, workspace and sketch names into the breadcrumb line of page headers, e.g.
     * "Project / Workspace / Sketch".
     */
    public static final String BREADCRUMB_SEPARATOR = " / ";
    protected final ElementFactory factory;
    protected final FontFactory fonts;
    protected final DrawingHelpers helpers;
    protected final Context context;
    protected final Resources resources;
    /**
     * Always holds this instance first, because each constructor chain ends in the one that adds
     * it. The setters below walk this list, assigning their own field when they reach this entry
     * and delegating to every registered child.
     */
    private final List<PdfExporter> exporters = new ArrayList<>();
    /**
     * Stays null until setExportParams is called; getCustomLogo, the include checks and
     * shouldShowCoverPage all dereference it.
     */
    private PdfExportParams params;
    private ProjectModel projectModel;
    private CanvasModel workspaceModel;
    /**
     * Assigned only at the start of export(); getLogo reads it, so the logo, footer and cover-page
     * code depend on export() having started.
     */
    private EncryptedSharedPreference prefs;
    /**
     * Row labels indexed by a measurement's position in its section; setMeasurementsTableValues
     * reads index i for the i-th reference.
     */
    private List<String> numbersInUniCode = PdfExportUtils.provideUnicodeCharacters();
    private com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository interactionRepository;

    /**
     * Terminal constructor of the chain; the other two constructors build the missing
     * collaborators and delegate here.
     */
    protected PdfExporter(Context context, ElementFactory factory, FontFactory fonts, DrawingHelpers helpers, Resources resources,InteractionRepository interactionRepository) {
        this.context = context;
        this.factory = factory;
        this.fonts = fonts;
        this.helpers = helpers;
        this.resources = resources;
        this.interactionRepository = interactionRepository;
        exporters.add(this);
    }

    /**
     * Creates the element and font factories over the same PDF document, so pages and fonts belong
     * to one output.
     */
    protected PdfExporter(PDF pdf, Context context, InteractionRepository interactionRepository) {
        this(context, new ElementFactory(pdf, context),
                new FontFactory(pdf, context), context.getResources(),interactionRepository);
    }

    /**
     * DrawingHelpers is built from the same factory, so alignment and divider drawing act on the
     * factory's current page.
     */
    protected PdfExporter(Context context, ElementFactory factory, FontFactory fonts, Resources resources,InteractionRepository interactionRepository) {
        this(context, factory, fonts, new DrawingHelpers(factory), resources,interactionRepository);
    }

    /**
     * Sets the params on this instance and recursively on each registered child. For example, with
     * child A registered, the loop first assigns this.params and then calls A.setExportParams,
     * which assigns A's own field and continues into A's children.
     */
    public void setExportParams(PdfExportParams params) {
        exporters.forEach(e -> {
            if (e == this)
                this.params = params;
            else
                e.setExportParams(params);
        });
    }

    /**
     * Returns a File for the configured logo path, or null when none is set; whether the file
     * exists is not checked here.
     */
    public File getCustomLogo() {
        String customLogoPath = params.getCompanyLogo();

        if (customLogoPath != null)
            return new File(customLogoPath);

        return null;
    }

    /**
     * Client details count only when the params report a project for the repository and the
     * include flag is set.
     */
    public boolean areClientDetailsIncluded(ProjectRepository projectRepository) {
        return params.hasProject(projectRepository) && params.isIncludeClientDetails();
    }

    public boolean isLogoIncluded() {
        return params.isUseCompanyLogo();
    }

    public boolean areWallDetailsIncluded() {
        return params.areWallDetailsIncluded();
    }

    public boolean areNotesIncluded() {
        return params.areNotesIncluded();
    }

    public boolean arePhotosIncluded() {
        return params.arePhotosIncluded();
    }

    public boolean isMeasurementListIncluded() {
        return params.isMeasurementListIncluded();
    }

    /**
     * Null-safe: returns null until a project model has been set.
     */
    public String getProjectName() {
        return projectModel == null ? null : projectModel.getName();
    }

    /**
     * Propagates the same way as setExportParams, so child exporters see the same project.
     */
    public void setProjectModel(ProjectModel model) {
        exporters.forEach(e -> {
            if (e == this)
                this.projectModel = model;
            else
                e.setProjectModel(model);
        });
    }

    public com.bosch.ptmt.measron.model.canvas.CanvasModel getWorkspaceModel() {
        return workspaceModel;
    }

    /**
     * Propagates to child exporters; getWorkspaceName and the floor-plan helpers read the value
     * stored here.
     */
    public void setWorkspaceModel(com.bosch.ptmt.measron.model.canvas.CanvasModel model) {
        exporters.forEach(e -> {
            if (e == this)
                this.workspaceModel = model;
            else
                e.setWorkspaceModel(model);
        });
    }

    public String getWorkspaceName() {
        CanvasModel workspaceModel = getWorkspaceModel();
        return workspaceModel != null
               ? workspaceModel.getName()
               : null;
    }

    public ProjectModel getProjectModel() {
        return projectModel;
    }

    /**
     * Order matters. prefs is stored first because the cover page draws the logo. The cover page
     * is added first so it is page index 0, which the footer skips for the logo. Headers and
     * footers are drawn only after doExport has created every page, so page totals are final. The
     * finally block clears the export flag and closes the document even when a step throws, so the
     * pages created up to that point are still handed to the PDF.
     */
    public final void export(EncryptedSharedPreference prefs, ProjectRepository projectRepository) throws Exception {
        this.prefs = prefs;
        try {
            if (shouldShowCoverPage())
                addCoverPage(projectRepository);
            // Set after the cover page is drawn, so only content pages are laid out in export
            // mode; resetPDFMode in the finally block clears it again.
            PdfExportUtils.isPDFExportMode =  true;
            doExport();
            drawPageHeader();
            drawPageFooter();
        } finally {
            PdfExportUtils.resetPDFMode();
            closeDocument();
        }
    }

    protected Page addNewPage() throws Exception {
        return factory.addNewPage();
    }

    protected abstract void doExport() throws Exception;

    /**
     * Returns the textual representation of the current export type.
     *
     * @return the textual representation of the current export type
     */
    protected abstract String getExportType();

    /**
     * The footer band starts at x 56, y 761, is PAGE_WIDTH minus 102 wide and 80 high. The logo is
     * loaded once and the same Image is re-aligned and drawn on each page.
     */
    private void drawPageFooter() throws Exception {
        Rect footer = DrawingHelpers.rect(56, 761, ExportStyles.PAGE_WIDTH - 102, 80);
        Image logo = getLogo();

        // The page content is laid out before page headers and footers are drawn,
        // so all pages are known here.
        List<Page> allPages = factory.getPages();
        for (int i = 0; i < allPages.size(); ++i) {
            Page p = allPages.get(i);
            // The logo is skipped only on the first page, and only when that page is a cover page.
            // For example, with a cover page and three pages, the logo appears on indices 1 and 2
            // but not 0.
            if (logo != null && (i > 0 || !shouldShowCoverPage()))
                drawPageFooterLogo(footer, p, logo);
            drawPageFooterPageNumber(footer, p);
            if (shouldShowFooterURL())
                drawPageFooterUrl(footer, p);
        }
    }

    /**
     * Returns null for a pro account that excluded the logo. Otherwise it returns the custom logo
     * file, or the app's bundled drawable as PNG, both requested at 50 by 50.
     */
    public Image getLogo() throws Exception {
        // no logo for pro accounts that excluded the company logo
        if (prefs.isProAccount() && !isLogoIncluded())
            return null;

        File logoFile = getCustomLogo();
        return logoFile != null
               ? factory.createImage(logoFile, 50, 50)
               : factory.createImage(R.drawable.ic_app_measureon_black_without_border, 50, 50, Bitmap.CompressFormat.PNG);
    }

    /**
     * Pages stay in the factory until now and are only then added to the PDF, which is why headers
     * and footers can still be drawn onto them. The document is completed and tracking fires only
     * when at least one page exists, so an empty export writes nothing and sends no events.
     */
    private void closeDocument() throws Exception {
        for (Page page : factory.getPages())
            factory.pdf.addPage(page);

        if (factory.getPageCount() > 0) {
            factory.pdf.complete();

            onDocumentClosed();
        }
    }

    /**
     * Handles work after document has been closed.
     */
    protected void onDocumentClosed() {
        trackTealiumEvent();
        trackPDFExport();
    }

    /**
     * Sends an "Export" event labelled with the export type followed by " - PDF", passing the page
     * count both as text and as a number.
     */
    private void trackTealiumEvent() {
        TealiumHelper.trackEvent(
                "Export",
                new DataLayerImpl(
                        getExportType() + " - " + "PDF",
                        String.valueOf(factory.getPageCount()),
                        factory.getPageCount()
                ).getData()
        );
    }


    /**
     * Records the export type and the "PDF" format through the interaction repository given at
     * construction.
     */
    private void trackPDFExport() {
        TealiumHelper.INSTANCE.trackExportType(getExportType(),"PDF",interactionRepository);
    }

    private void drawPageFooterLogo(Rect footer, Page p, Image logo) throws Exception {
        helpers.align(logo, footer, Gravity.TOP_LEFT);
        logo.drawOn(p);
    }

    /**
     * Builds "n/total" from the page's position in the factory list; for the third of five pages,
     * indexOf returns 2, so the text is "3/5".
     */
    private void drawPageFooterPageNumber(Rect footer, Page p) throws Exception {
        TextLine pageNumberLine = new I18nTextLine(fonts.boschSansNormal());
        int pageCount = factory.getPages().size();
        pageNumberLine.setText((factory.getPages().indexOf(p) + 1) + "/" + pageCount);
        helpers.align(pageNumberLine, footer, Gravity.CENTER);
        pageNumberLine.drawOn(p);
    }

    /**
     * Always false, so drawPageFooterUrl is never reached from drawPageFooter.
     */
    private boolean shouldShowFooterURL() {
        return false;
    }

    private void drawPageFooterUrl(Rect footer, Page p) throws Exception {
        TextLine linkLine = new I18nTextLine(fonts.boschSansSmall());
        linkLine.setText(getString(R.string.pdf_link));
        // The visible link text is parsed as a URI, and its scheme is forced to https for the
        // clickable action, so the text itself can omit the scheme.
        linkLine.setURIAction(Uri.parse(linkLine.getText()).buildUpon().scheme("https").build().toString());
        helpers.align(linkLine, footer, EnumSet.of(Gravity.CENTER_VERTICALLY, Gravity.RIGHT));
        linkLine.drawOn(p);
    }

    /**
     * A cover page requires a project model as well as the cover option, so an export with only a
     * workspace gets none.
     */
    protected boolean shouldShowCoverPage() {
        return (projectModel != null && params.isCoverIncluded());
    }

    /**
     * addNewPage makes the new page current, and each of the following draw calls targets it
     * through currentPage().
     */
    public void addCoverPage(ProjectRepository projectRepository) throws Exception {
        addNewPage();
        drawCoverPageHeader(currentPage(), projectRepository);
        drawCoverPageLogo(currentPage());
        drawCoverPageProjectImage(currentPage());
    }

    public void drawCoverPageLogo(Page p) throws Exception {
        Image logo = getLogo();
        if (logo != null)
            drawCoverPageLogo(p, logo);
    }

    public void drawCoverPageLogo(Page p, Image logo) throws Exception {
        // The logo band sits at y 560, is 50 high and spans the full page width; the logo is
        // centered inside it.
        Rect logoArea = DrawingHelpers.rect(0, 560, ExportStyles.PAGE_WIDTH, 50);
        helpers.align(logo, logoArea, Gravity.CENTER);
        logo.drawOn(p);
    }

    private void drawCoverPageHeader(Page page, ProjectRepository projectRepository) throws Exception {
        // The title and client details fill the band from y 50 to 180. The band from y 636 to 762
        // is passed to drawProjectTitleWithUserDetails, which draws nothing in this class.
        Rect textArea = DrawingHelpers.rect(56, 50, ExportStyles.CONTENT_WIDTH, 130);
        drawProjectTitleWithClientDetails(textArea, Align.CENTER, page, projectRepository);
        drawProjectTitleWithUserDetails(DrawingHelpers.rect(56, 636, ExportStyles.CONTENT_WIDTH, 126), page, projectRepository);
    }

    /**
     * The title is set in larger bold, limited to two lines of the area width and aligned as
     * requested. When client details are enabled and the project has a customer, the customer
     * lines follow as small-font paragraphs. Line spacing is 1.5 and no extra blank line is
     * inserted between paragraphs.
     */
    protected void drawProjectTitleWithClientDetails(Rect textArea, int align, Page page, ProjectRepository projectRepository) throws Exception {
        // Prepare the text column
        TextColumn textColumn = new TextColumn();
        textColumn.setPosition(textArea.left, textArea.top);
        textColumn.setSize(textArea.width(), textArea.height());
        textColumn.setLineBetweenParagraphs(false);
        textColumn.setLineSpacing(1.5);

        // Project or Workspace name as title text
        String titleText = getTitlePageText();
        if (!TextUtils.isEmpty(titleText)) {
            // Create the paragraph
            int availableWidth = (int) textArea.width();
            ConstrainedTextLineBuilder constrainedTitleLineBuilder = new ConstrainedTextLineBuilder(fonts.largerBold(), titleText);
            TextLine titleLine = constrainedTitleLineBuilder.buildWithMaxLines(2, availableWidth);
            Paragraph p = new Paragraph();
            p.setAlignment(align);
            p.add(titleLine);
            textColumn.addParagraph(p);
        }

        // Customer details as subtitle text
        if (areClientDetailsIncluded(projectRepository) && projectModel != null) {
            ProjectCustomerModel customerModel = projectModel.getProjectCustomerModel();
            if (customerModel != null) {
                // Get project customer details
                List<String> customerLines = new ArrayList<>();
                // A single space is not empty to TextUtils.isEmpty, so addParagraphs keeps this
                // entry and it acts as a spacer paragraph between title and customer details.
                customerLines.add(" ");
                customerLines.add(customerModel.getFullName());
                customerLines.add(customerModel.getContact());
                customerLines.add(customerModel.companyName);
                // Splitting on newlines turns each address line into its own centered paragraph,
                // instead of one line holding embedded breaks.
                customerLines.addAll(Arrays.asList(customerModel.getAddress().split("\n")));

                // Add the lines to the text column
                addParagraphs(textColumn, align, customerLines);
            }
        }

        textColumn.drawOn(page);
    }

    /**
     * Uses the project name unless the project is the home workspace, in which case the workspace
     * name is used; null means no title paragraph is drawn.
     */
    private String getTitlePageText() {
        if (projectModel != null && !projectModel.isHomeWorkspace())
            return projectModel.getName();
        else if (workspaceModel != null)
            return workspaceModel.getName();
        return null;
    }

    /**
     * Null or empty entries, such as a missing contact, are skipped, so no blank paragraphs are
     * added for absent fields.
     */
    private void addParagraphs(TextColumn base, int align, List<String> clientDetails) {
        for (String clientDetail : clientDetails) {
            if (TextUtils.isEmpty(clientDetail))
                continue;
            Paragraph p = new Paragraph();
            p.setAlignment(align);
            p.add(new I18nTextLine(fonts.small(), clientDetail));
            base.addParagraph(p);
        }
    }

    /**
     * Hook for the lower cover-page band; it draws nothing here, so subclasses override it to add
     * content.
     */
    protected void drawProjectTitleWithUserDetails(Rect textArea, Page page, ProjectRepository projectRepository) throws Exception {
    }

    private void drawCoverPageProjectImage(Page page) throws Exception {
        // The base cover uses a 467 by 350 area at (56, 156) and fit-center scaling, so the whole
        // thumbnail stays visible.
        drawCoverPageProjectImage(DrawingHelpers.rect(56, 156, 467, 350), page, false);
    }

    /**
     * Loads the project thumbnail from the ThumbImages folder. The pixel size is the area
     * multiplied by SCALE_FACTOR, so the image keeps detail when drawn at point size. Center-crop
     * fills a workspace thumbnail area completely, while fit-center keeps the whole image. A
     * missing file is skipped without drawing anything.
     */
    protected void drawCoverPageProjectImage(Rect area, Page page, boolean isWorkspaceThumbnail) throws Exception {
        if (hasProjectThumbnail()) {
            File thumbFolder = FileUtils.getProjectFolder("ThumbImages");
            File thumbFile = new File(thumbFolder, Objects.requireNonNull(projectModel).getImageFilename());

            if (thumbFile.exists()) {
                int w = (int) (area.width() * ExportStyles.SCALE_FACTOR);
                int h = (int) (area.height() * ExportStyles.SCALE_FACTOR);
                RequestOptions options = isWorkspaceThumbnail
                                         ? RequestOptions.centerCropTransform()
                                         : RequestOptions.fitCenterTransform();
                Image image = factory.createImage(thumbFile, w, h, options);
                helpers.align(image, area, Gravity.CENTER);
                image.drawOn(page);
            }
        }
    }

    protected boolean hasProjectThumbnail() {
        return projectModel != null && !TextUtils.isEmpty(projectModel.getImageFilename());
    }

    /**
     * Only the date is drawn here for every page; breadcrumb and title text are drawn by
     * drawPageHeaderText while the pages are laid out.
     */
    private void drawPageHeader() throws Exception {
        int pageX = 56;
        int pageY = 48;

        Rect headerDate = DrawingHelpers.rect(pageX, pageY, ExportStyles.PAGE_WIDTH - 102, 100);

        List<Page> allPages = factory.getPages();
        for (int i = 0; i < allPages.size(); ++i) {
            Page p = allPages.get(i);

            drawPageHeaderDate(headerDate, p);
        }
    }

    /**
     * Stacks breadcrumb, title and subtitle in a column 367 wide and 100 high at (56, 48), each
     * limited to two lines and separated by 10 points. Empty parts are left out, and nothing is
     * drawn when all three are empty.
     */
    protected void drawPageHeaderText(Page p, String bc, String title, String subtitle) throws Exception {
        if (TextUtils.isEmpty(bc) && TextUtils.isEmpty(title) && TextUtils.isEmpty(subtitle)) {
            return;
        }
        int pageX = 56;
        int pageY = 48;
        int paragraphSpacing = 10;
        int maxWidth = 367;

        TextColumn headerTextColumn = new TextColumn();
        headerTextColumn.setPosition(pageX, pageY);
        headerTextColumn.setSize(maxWidth, 100);
        headerTextColumn.setSpaceBetweenParagraphs(paragraphSpacing);

        // breadcrumb text
        if (!TextUtils.isEmpty(bc)) {
            ConstrainedTextLineBuilder constrainedBreadCrumbLineBuilder = new ConstrainedTextLineBuilder(fonts.normal(), bc);
            TextLine bcLine = constrainedBreadCrumbLineBuilder.buildWithMaxLines(2, maxWidth);
            Paragraph p1 = new Paragraph();
            p1.add(bcLine);
            headerTextColumn.addParagraph(p1);
        }

        // title text
        if (!TextUtils.isEmpty(title)) {
            ConstrainedTextLineBuilder constrainedTitleLineBuilder = new ConstrainedTextLineBuilder(fonts.largerBold(), title);
            TextLine titleLine = constrainedTitleLineBuilder.buildWithMaxLines(2, maxWidth);
            Paragraph p2 = new Paragraph();
            p2.add(titleLine);
            headerTextColumn.addParagraph(p2);
        }

        // subtitle text
        if (!TextUtils.isEmpty(subtitle)) {
            ConstrainedTextLineBuilder constrainedSubTitleLineBuilder = new ConstrainedTextLineBuilder(fonts.normal(), subtitle);
            TextLine subTitleLine = constrainedSubTitleLineBuilder.buildWithMaxLines(2, maxWidth);
            Paragraph p3 = new Paragraph();
            p3.add(subTitleLine);
            headerTextColumn.addParagraph(p3);
        }
        headerTextColumn.drawOn(p);
    }


    /**
     * Formats today's date in the device locale's medium style at draw time. The area is replaced
     * with a 12-high band at y 33 that keeps the given left edge and width, and the text is
     * aligned to its bottom-right corner.
     */
    private void drawPageHeaderDate(Rect area, Page page) throws Exception {
        TextLine dateLine = new I18nTextLine(fonts.small());
        dateLine.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date()));
        area = DrawingHelpers.rect(area.left, 33, area.width(), 12);
        helpers.align(dateLine, area, EnumSet.of(Gravity.BOTTOM, Gravity.RIGHT));
        dateLine.drawOn(page);
    }

    /**
     * Adds one page per photo markup that the provider returns and whose image file exists. Each
     * page gets the header text, a floor-plan thumbnail with a highlight, a divider at y 165, the
     * photo name, the photo, and the sketch indicator when a sketch is given. Measurement pages
     * follow each photo when the measurement list is included.
     */
    protected void drawPhotoPages(List<String> photoIds, WorkspaceFloorPlanElement wfpElement, MMSketch mmSketch) throws Exception {
        SketchAttachmentIndicatorElement sketchAttachmentElement = new SketchAttachmentIndicatorElement(context, factory, helpers, mmSketch);
        sketchAttachmentElement.setContentRect(167, 449, 81, 81);

        PhotoMarkupElement photoElement = new PhotoMarkupElement(context, factory, helpers);
        photoElement.setContentRect(253, 56, 467, 467);

        for (String photoMarkupId : photoIds) {
            MMPhotoMarkup photoMarkup;
            // Set again on every pass because drawPhotoMeasurementPages clears it, so each photo
            // is still loaded in export mode.
            PdfExportUtils.isPDFExportMode = true;
            photoMarkup = (MMPhotoMarkup) Providers.getPhotoMarkupProvider().provide(photoMarkupId);
            if (photoMarkup == null)
                continue;

            File appFolder = FileUtils.getProjectFolder("ThumbImages");
            File imageFile = new File(appFolder, photoMarkup.getImageFilename());
            if (!imageFile.exists())
                continue;

            Page page = factory.addNewPage();
            // The title is the sketch name when the photos belong to a sketch, otherwise the
            // localized "photos" label.
            drawPageHeaderText(page, StringUtils.join(BREADCRUMB_SEPARATOR, getProjectName(), getWorkspaceName()),
                    mmSketch != null ? mmSketch.getName() : resources.getString(R.string.photos), null);

            // The floor plan highlights the sketch when there is one, otherwise the photo markup
            // itself.
            drawHeaderWorkspaceFloorPlan(wfpElement, mmSketch != null
                                                     ? mmSketch
                                                     : photoMarkup);
            helpers.drawHorizontalDivider(56, 165, ExportStyles.CONTENT_WIDTH, currentPage());

            Rect photoNameBounds = DrawingHelpers.rect(56, 181, 380, 18);
            TextLine photoNameLine = new ConstrainedTextLineBuilder(fonts.smallBold(), photoMarkup.getName())
                    .buildWithMaxLines(1, photoNameBounds.width());
            helpers.align(photoNameLine, photoNameBounds, Gravity.CENTER_VERTICALLY);
            photoNameLine.drawOn(page);

            photoElement.setPhotoMarkup(photoMarkup);
            photoElement.draw();

            if (mmSketch != null) {
                sketchAttachmentElement.setHighlightedItem(photoMarkup);
                sketchAttachmentElement.draw();
            }
            if (isMeasurementListIncluded())
                drawPhotoMeasurementPages(photoMarkupId, wfpElement, mmSketch);
        }
    }

    /**
     * The breadcrumb gains the sketch name when a sketch is present, and the subtitle reads "Page
     * n" for the measurement page number. Dividers are drawn only when no photo markup is passed.
     */
    private void drawHeaderSection(Page page, int pageNumber, MMSketch mmSketch, MMPhotoMarkup mmPhotoMarkup, WorkspaceFloorPlanElement workspaceFloorPlanElement, int headerTopMargin) throws Exception {
        drawPageHeaderText(page, mmSketch != null
                                 ? String.format("%s%s%s", StringUtils.join(BREADCRUMB_SEPARATOR, getProjectName(), getWorkspaceName()), BREADCRUMB_SEPARATOR, mmSketch.getName())
                                 : StringUtils.join(BREADCRUMB_SEPARATOR, getProjectName(), getWorkspaceName()),
                resources.getString(R.string.measurements),
                String.format("Page %d", pageNumber));
        drawHeaderWorkspaceFloorPlan(workspaceFloorPlanElement, mmSketch == null ? mmPhotoMarkup : mmSketch);
        if (mmPhotoMarkup == null) {
            helpers.drawHorizontalDivider();
            helpers.drawVerticalDivider();
        }
    }

    /**
     * Splits references into two table columns. The first column holds 7 unless there are more
     * than 14 references, in which case it takes half, rounded up. For example, 10 references give
     * 7 and 3, and 15 give ceil(7.5) = 8 and 7. Only LINE, RECTANGLE and ANGLE fill the tables;
     * any other type leaves both lists empty.
     */
    private void setMeasurementsTableValues(List<String> measurementReferences, ArrayList<ElementFactory.TableCell> mainMeasurementTable, ArrayList<ElementFactory.TableCell> secondMeasurementsTable, MMModelType objectType) {
        int columnMainRange = 7;
        int totalSize = measurementReferences.size();

        if (totalSize > columnMainRange * 2)
            columnMainRange = (int) Math.ceil(totalSize / 2.0);

        // The index is capped at 50, so at most 51 references become rows even if the list is
        // longer.
        for (int i = 0; i < measurementReferences.size() && i <= 50; i++) {
            switch (objectType) {
                case LINE:
                case RECTANGLE:
                case ANGLE:
                    if (i < columnMainRange) {
                        mainMeasurementTable.add(ElementFactory.TableCell.of(measurementReferences.get(i), numbersInUniCode.get(i)));
                    } else {
                        secondMeasurementsTable.add(ElementFactory.TableCell.of(measurementReferences.get(i), numbersInUniCode.get(i)));
                    }
                    break;
            }
        }
    }

    /**
     * Draws the page header when the section starts a new page, then a section title at topMargin,
     * a cropped photo filtered to the section's object type, and the measurement tables. When
     * bottomMargin is positive, a divider is drawn at that position.
     */
    private void drawMeasurementSection(String title, Page page, int pageNumber, boolean isNewPage, int topMargin, int bottomMargin, SectionMeasurementOption sectionMeasurementOption) throws Exception {
        if (isNewPage)
            drawHeaderSection(page, pageNumber, sectionMeasurementOption.getParent(), sectionMeasurementOption.getPhotoMarkup(),
                    sectionMeasurementOption.getWorkspaceFloorPlanElement(), topMargin);

        Rect measurementTitleBounds = DrawingHelpers.rect(56, topMargin, 200, 18);
        TextLine measurementTitle = new ConstrainedTextLineBuilder(fonts.smallBold(), title)
                .buildWithMaxLines(1, measurementTitleBounds.width());
        helpers.align(measurementTitle, measurementTitleBounds, Gravity.CENTER_VERTICALLY);
        measurementTitle.drawOn(page);

        sectionMeasurementOption.getPhotoMarkupElement().setContentRect(topMargin + 4, 198, 467, 190);
        sectionMeasurementOption.getPhotoMarkupElement().setDrawFullSizeImage(false);
        sectionMeasurementOption.getPhotoMarkupElement().setObjectType(sectionMeasurementOption.getObjectType());
        sectionMeasurementOption.getPhotoMarkupElement().draw();

        Rect measurementsTableArea = DrawingHelpers.rect(65, topMargin - 2, 467, 190);
        ElementFactory.TableConfig firstTableConfig = new ElementFactory.TableConfig(fonts.boschSansNormal(), fonts.getCustomUnicodeFontSet(), 120, 190);
        firstTableConfig.setBackgroundColor(Color.white);
        ArrayList<ElementFactory.TableCell> mainMeasurementTable = new ArrayList<>();
        ArrayList<ElementFactory.TableCell> secondMainMeasurements = new ArrayList<>();
        setMeasurementsTableValues(sectionMeasurementOption.getRefs(), mainMeasurementTable, secondMainMeasurements, sectionMeasurementOption.getObjectType());
        Table mainMeasurementsTable = factory.createUnitTable(firstTableConfig, mainMeasurementTable);

        // The offset comes out as (-3.5, 17) in either case, so with topMargin 165 the first table
        // starts at x 61.5 and y 163 + 17 = 180.
        PointF offset = (bottomMargin == 0 || sectionMeasurementOption.getRefs().size() > 7)
                        ? new PointF(-3.5f, 17)
                        : new PointF(-3.5f, 17);
        mainMeasurementsTable.setPosition(measurementsTableArea.left + offset.x, measurementsTableArea.top + offset.y);
        mainMeasurementsTable.drawOn(page);

        // The second table, shifted 130 to the right, is drawn only with more than 7 references,
        // which matches the split made by setMeasurementsTableValues.
        if (sectionMeasurementOption.getRefs().size() > 7) {
            ElementFactory.TableConfig secondTableConfig = new ElementFactory.TableConfig(fonts.boschSansNormal(), fonts.getCustomUnicodeFontSet(), 120, 190);
            secondTableConfig.setBackgroundColor(Color.white);
            Table mainMeasurementsTable2 = factory.createUnitTable(secondTableConfig, secondMainMeasurements);
            mainMeasurementsTable2.setPosition(measurementsTableArea.left + offset.x + 130, measurementsTableArea.top + offset.y);
            mainMeasurementsTable2.drawOn(page);
        }
        if (bottomMargin > 0)
            helpers.drawHorizontalDividerPhotoMarkupMeasurements(bottomMargin);
    }

    /**
     * Draws up to three measurement sections for one photo markup, in the order lines, rectangles,
     * angles. Each section uses a fresh PhotoMarkupElement with a freshly loaded markup.
     * PdfExportUtils decides page breaks and margins from the section sizes. The method returns
     * early when no reference is measured or the image file is missing, and it clears the
     * measurement-mode flag on every exit.
     */
    protected void drawPhotoMeasurementPages(String photoMarkupId, WorkspaceFloorPlanElement workspaceFloorPlanElement, MMSketch parent) throws Exception {
        SketchAttachmentIndicatorElement sketchAttachmentElement = new SketchAttachmentIndicatorElement(context, factory, helpers, parent);
        sketchAttachmentElement.setContentRect(167, 449, 81, 81);

        PdfExportUtils.isPhotoMarkupMeasurementMode = true;
        // Export mode is switched off here; drawPhotoPages sets it on again at the start of the
        // next photo.
        PdfExportUtils.isPDFExportMode = false;

        MMPhotoMarkup photoMarkup = (MMPhotoMarkup) Providers.getPhotoMarkupProvider().provide(photoMarkupId);
        // Only references that PdfExportUtils reports as measured are kept for each type; these
        // lists drive both the early exit and the page layout.
        List<String> lineReferences = PdfExportUtils.getOnlyMeasuredObjects(photoMarkup.getReferences(MMModelType.LINE), MMModelType.LINE, photoMarkup);
        List<String> rectangleReferences = PdfExportUtils.getOnlyMeasuredObjects(photoMarkup.getReferences(MMModelType.RECTANGLE), MMModelType.RECTANGLE, photoMarkup);
        List<String> angleReferences = PdfExportUtils.getOnlyMeasuredObjects(photoMarkup.getReferences(MMModelType.ANGLE), MMModelType.ANGLE, photoMarkup);

        if ((lineReferences.isEmpty() && rectangleReferences.isEmpty() && angleReferences.isEmpty())) {
            PdfExportUtils.isPhotoMarkupMeasurementMode = false;
            return;
        }

        File appFolder = FileUtils.getProjectFolder("ThumbImages");
        File imageFile = new File(appFolder, photoMarkup.getImageFilename());
        if (!imageFile.exists()) {
            PdfExportUtils.isPhotoMarkupMeasurementMode = false;
            return;
        }

        Page page = factory.addNewPage();
        int lineReferencesSize = lineReferences.size();
        int rectangleReferencesSize = rectangleReferences.size();
        int angleReferencesSize = angleReferences.size();
        // A positive result means the rectangle section starts on its own page instead of sharing
        // the first one.
        int extraPage = PdfExportUtils.calculatePageNumber(lineReferencesSize, rectangleReferencesSize, angleReferencesSize);

        Map<List<String>, MMModelType> lineRefsToDraw = new HashMap<>();
        Map<List<String>, MMModelType> rectRefsToDraw = new HashMap<>();
        Map<List<String>, MMModelType> angleRefsToDraw = new HashMap<>();
        PdfExportUtils.setSectionsToDraw(lineRefsToDraw, rectRefsToDraw, angleRefsToDraw, lineReferences, rectangleReferences, angleReferences);
        // The three sections below read this list at fixed indices 0, 1 and 2 for their titles.
        List<String> headerTextList = PdfExportUtils.getSectionLabels(lineReferences, rectangleReferences, angleReferences);

        int pageNumber = 1;
        try {
            if (lineRefsToDraw.size() > 0) {
                MMPhotoMarkup photoMarkupFirstSection = (MMPhotoMarkup) Providers.getPhotoMarkupProvider().provide(photoMarkupId);
                PhotoMarkupElement photoMarkupElementFirstSection = new PhotoMarkupElement(context, factory, helpers);
                photoMarkupElementFirstSection.setPhotoMarkup(photoMarkupFirstSection);

                // Only the first entry of each section map is used; its key is the reference list
                // and its value the object type.
                Map.Entry<List<String>, MMModelType> firstRef = lineRefsToDraw.entrySet().iterator().next();
                int fsTopMargin = 165;
                List<String> firstSectionRefs = firstRef.getKey();
                MMModelType objectType = firstRef.getValue();
                // A line section of up to 14 references draws a divider at 362, leaving room for a
                // second section below it; a larger section gets 0, so no divider is drawn.
                int fsBottomMargin = firstSectionRefs.size() <= 14 ? 362 : 0;
                SectionMeasurementOption sectionMeasurementOption = new SectionMeasurementOption(firstSectionRefs, parent, photoMarkupFirstSection,
                        photoMarkupElementFirstSection, workspaceFloorPlanElement, objectType);
                drawMeasurementSection(headerTextList.get(0), page, pageNumber, true, fsTopMargin, fsBottomMargin, sectionMeasurementOption);
            }

            // page added for the second section, if any
            Page newSecondPage = null;
            if (rectRefsToDraw.size() > 0) {

                PhotoMarkupElement photoMarkupElementSecondSection = new PhotoMarkupElement(context, factory, helpers);
                MMPhotoMarkup photoMarkupSecondSection = (MMPhotoMarkup) Providers.getPhotoMarkupProvider().provide(photoMarkupId);
                photoMarkupElementSecondSection.setPhotoMarkup(photoMarkupSecondSection);

                Page secondPage;
                int sTopMargin;
                boolean isNewPage;
                // With an extra page, the rectangles start a new page numbered 2 at top 165 with
                // its own header; otherwise they continue on the first page at 362, below the line
                // section.
                if (extraPage > 0) {
                    secondPage = factory.addNewPage();
                    newSecondPage = secondPage;
                    sTopMargin = 165;
                    pageNumber = 2;
                    isNewPage = true;
                } else {
                    secondPage = page;
                    sTopMargin = 362;
                    isNewPage = false;
                }

                Map.Entry<List<String>, MMModelType> secondRef = rectRefsToDraw.entrySet().iterator().next();
                int sBottomMargin = 0;
                List<String> secondSectionRefs = secondRef.getKey();
                MMModelType objectType = secondRef.getValue();
                if (secondSectionRefs.size() <= 14) {
                    sBottomMargin = PdfExportUtils.calculateTopMarginSecondSection(lineRefsToDraw.size(), rectRefsToDraw.size(), angleRefsToDraw.size(), isNewPage);
                }

                SectionMeasurementOption sectionMeasurementOption = new SectionMeasurementOption(secondSectionRefs, parent, photoMarkupSecondSection,
                        photoMarkupElementSecondSection, workspaceFloorPlanElement, objectType);
                drawMeasurementSection(headerTextList.get(1), secondPage, pageNumber, isNewPage, sTopMargin, sBottomMargin, sectionMeasurementOption);
            }

            if (angleRefsToDraw.size() > 0) {
                PhotoMarkupElement photoMarkupElementThirdSection = new PhotoMarkupElement(context, factory, helpers);
                MMPhotoMarkup photoMarkupThirdSection = (MMPhotoMarkup) Providers.getPhotoMarkupProvider().provide(photoMarkupId);
                photoMarkupElementThirdSection.setPhotoMarkup(photoMarkupThirdSection);
                // The page, its top margin and whether it is new all come from PdfExportUtils,
                // using the section sizes and the pages created so far; the page number increases
                // only when a new page is used.
                SectionPageOption sectionPageOption = PdfExportUtils.setThirdSectionPageOptions(lineReferencesSize, rectangleReferencesSize, angleReferencesSize, factory, extraPage, page, newSecondPage);
                pageNumber = sectionPageOption.isNewPage() ? pageNumber + 1 : pageNumber;

                Map.Entry<List<String>, MMModelType> thirdRef = angleRefsToDraw.entrySet().iterator().next();
                int tSectionBottomMargin = 0;
                List<String> thirdSectionRefs = thirdRef.getKey();
                MMModelType objectType = thirdRef.getValue();

                if (thirdSectionRefs.size() <= 14) {
                    tSectionBottomMargin = PdfExportUtils.calculateBottomMarginForThirdSection(lineRefsToDraw.size(), rectRefsToDraw.size(), angleRefsToDraw.size(), sectionPageOption.isNewPage());
                }

                SectionMeasurementOption sectionMeasurementOption = new SectionMeasurementOption(thirdSectionRefs, parent, photoMarkupThirdSection,
                        photoMarkupElementThirdSection, workspaceFloorPlanElement, objectType);
                drawMeasurementSection(headerTextList.get(2), sectionPageOption.getPage(), pageNumber, sectionPageOption.isNewPage(),
                        sectionPageOption.getTopMargin(), tSectionBottomMargin, sectionMeasurementOption);
            }
        } catch (Exception ex) {
            // Errors in any section are printed and swallowed, so the export continues and pages
            // already added stay in the document.
            ex.printStackTrace();
        }
        // Cleared here and on both early returns, so later pages are drawn outside
        // photo-markup measurement mode.
        PdfExportUtils.isPhotoMarkupMeasurementMode = false;
    }

    /**
     * Stacks notes from y 165. Each note has a 23-high name line, a description column 350 wide
     * and at most 570 high, and 20 points of spacing. The first note always starts a page, and so
     * does any note that would reach past y 750.
     */
    protected void drawNotePages(List<String> noteIds, WorkspaceFloorPlanElement wfpElement, MMSketch mmSketch) throws Exception {
        SketchAttachmentIndicatorElement sketchAttachmentElement = new SketchAttachmentIndicatorElement(context, factory, helpers, mmSketch);
        int noteHeight = 23;
        int spacing = 20;
        int minHeight = spacing + 60;
        int noteTop = 165;

        for (int i = 0; i < noteIds.size(); i++) {
            String noteId = noteIds.get(i);
            NoteModel nm = (NoteModel) Providers.getNoteProvider().provide(noteId);
            if (nm == null)
                continue;

            TextLine ellipsisLine = new TextLine(fonts.normal(), "…");

            TextColumn textColumn = new SizeBoundedTextColumn(ellipsisLine,
                    350,
                    570);
            // Positioned now only so the column can be measured; it is positioned again before
            // drawing, because a page break may reset noteTop.
            textColumn.setPosition(64, noteTop + 23);
            textColumn.setSize(350, 570);
            textColumn.setLineBetweenParagraphs(false);
            textColumn.setLineSpacing(0.5);

            // Each line of the description becomes its own paragraph, so the line breaks are kept
            // in the PDF.
            String[] description = nm.getNoteDescription().split("\n");
            for (String s : description) {
                Paragraph p = new SizeBoundedParagraph();
                p.add(new I18nTextLine(fonts.normal(), s));
                textColumn.addParagraph(p);
            }

            Dimension actualSize = textColumn.getSize();
            // The height used for layout is clamped between 80 and 570: a 30-high description
            // reserves 80, and a 600-high one is limited to 570.
            double boundedHeight = Math.max(minHeight, Math.min(570, actualSize.getHeight()));

            // For example, with noteTop 600 and a bounded height of 150, 600 + 23 + 150 = 773
            // exceeds 750, so a new page is added and noteTop returns to 165.
            if (i == 0 || noteTop + noteHeight + boundedHeight > 750.0) {
                Page notePage = factory.addNewPage();
                drawPageHeaderText(notePage, StringUtils.join(BREADCRUMB_SEPARATOR, getProjectName(), getWorkspaceName()), mmSketch != null
                                                                                                                           ? mmSketch.getName()
                                                                                                                           : resources.getString(R.string.notes), null);
                if (mmSketch != null) {
                    drawHeaderWorkspaceFloorPlan(wfpElement, mmSketch);
                }
                noteTop = 165;
            }

            // Note name
            Rect area = DrawingHelpers.rect(66, noteTop, 350, noteHeight);
            TextLine nameLine = new ConstrainedTextLineBuilder(fonts.smallBold(), nm.getNoteName())
                    .buildWithMaxLines(1, area.width());
            helpers.align(nameLine, area, Gravity.CENTER_VERTICALLY);
            // Drawn on currentPage(), which is the page just added or the one the previous note
            // was placed on.
            nameLine.drawOn(currentPage());

            // Thumbnail
            if (mmSketch != null) {
                sketchAttachmentElement.setHighlightedItem(nm);
                // The thumbnail sits 6 below the note's top so it lines up with the name row.
                sketchAttachmentElement.setContentRect(noteTop + 6, 450, 81, 81);
                sketchAttachmentElement.draw();
            } else {
                wfpElement.setContentRect(noteTop + 6, 450, 81, 81);
                wfpElement.setHighlight(nm);
                wfpElement.setWorkspace(getWorkspaceModel());
                wfpElement.draw();
            }

            // Redrawn for every note at the fixed y 165 on the current page, so each note page
            // gets the divider under its header.
            helpers.drawHorizontalDivider(56, 165, ExportStyles.CONTENT_WIDTH, currentPage());

            textColumn.setSize(actualSize.getWidth(), actualSize.getHeight());
            textColumn.setPosition(64, noteTop + 23);
            textColumn.drawOn(currentPage());

            // Advances past this note; with a bounded height of 80, noteTop goes from 165 to 165 +
            // 80 + 23 + 20 = 288.
            noteTop += boundedHeight + noteHeight + spacing;
        }
    }

    /**
     * Draws the workspace floor plan in the fixed header image area, with the bitmap sized to that
     * area's width and the given item highlighted.
     */
    private void drawHeaderWorkspaceFloorPlan(WorkspaceFloorPlanElement wfpElement, Attachable highlight) throws Exception {
        wfpElement.setBitmapSize(ExportStyles.HEADER_IMAGE_AREA.width());
        wfpElement.setContentRect(ExportStyles.HEADER_IMAGE_AREA);
        wfpElement.setWorkspace(getWorkspaceModel());
        wfpElement.setHighlight(highlight);
        wfpElement.draw();
    }

    protected Page currentPage() {
        return factory.currentPage();
    }

    protected String getString(int res) {
        return resources.getString(res);
    }

    protected String getString(int res, Object... formatArgs) {
        return resources.getString(res, formatArgs);
    }

    /**
     * Loads the stored export settings through ExportModel.load each time it is called.
     */
    protected static ExportModel getExportSettings() {
        return ExportModel.load();
    }

    /**
     * Adds a child exporter so that later setter calls reach it. Values set before registering are
     * not copied to it, so register children before setting params, project and workspace.
     */
    protected <T extends PdfExporter> T register(T newExporter) {
        exporters.add(newExporter);
        return newExporter;
    }

}
