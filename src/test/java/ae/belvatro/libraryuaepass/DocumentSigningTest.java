/*
 * Robolectric tests that run UAEPassController's signing and download flows end to end, using the
 * activity, base URL, client constants and wait helpers inherited from StandInTest. Signing is
 * followed through the dialog's WebView: the test finds the redirect the page leads to and
 * navigates there. Results land in shared arrays and are read only after their latch is awaited.
 */
package ae.belvatro.libraryuaepass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ae.belvatro.librarynetwork.Utils;
import ae.belvatro.libraryuaepass.business.Environment;
import ae.belvatro.libraryuaepass.business.documentsigning.model.DocumentSigningRequestParams;
import ae.belvatro.libraryuaepass.business.documentsigning.model.UAEPassDocumentDownloadRequestModel;
import ae.belvatro.libraryuaepass.business.documentsigning.model.UAEPassDocumentSigningRequestModel;
import ae.belvatro.libraryuaepass.utils.FileUtils;

import android.webkit.WebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A PDF signed, the signed document downloaded and saved, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentSigningTest extends StandInTest {

    /**
     * A minimal PDF; ISO-8859-1 maps each character to exactly one byte, so the downloaded bytes
     * can be compared exactly.
     */
    private static final byte[] PDF = "%PDF-1.4\n1 0 obj << /Type /Catalog >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n"
            .getBytes(StandardCharsets.ISO_8859_1);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled by the signing callback in the order process id, document URL, error.
     */
    private final String[] signed = new String[3];
    /**
     * A count of one, because the signing callback is expected once per test.
     */
    private final CountDownLatch done = new CountDownLatch(1);

    /** Starts signDocument; gives the signing dialog's WebView, or null when none was shown. */
    private WebView startSigning(File document, String clientSecret) throws Exception {
        DocumentSigningRequestParams params = new DocumentSigningRequestParams();
        params.setProcessType("urn:safelayer:eidas:processes:document:sign:esigp");
        params.setFinishCallbackUrl(REDIRECT_URL);
        UAEPassDocumentSigningRequestModel request = new UAEPassDocumentSigningRequestModel(Environment.STAGING,
                CLIENT_ID, clientSecret, SIGN_SCOPE, document, params, REDIRECT_URL);
        UAEPassController.getInstance().signDocument(activity, request, (spId, documentUrl, error) -> {
            signed[0] = spId;
            signed[1] = documentUrl;
            signed[2] = error;
            done.countDown();
        });
        // Waits for whichever comes first: an early callback, as when the flow ends before any
        // page opens, or the signing dialog appearing.
        await(() -> done.getCount() == 0 || ShadowDialog.getLatestDialog() != null);
        // Null tells the caller there is no WebView because the flow has already ended.
        return done.getCount() == 0 ? null : dialogWebView();
    }

    private File pdf() throws Exception {
        File document = folder.newFile("contract.pdf");
        Files.write(document.toPath(), PDF);
        return document;
    }

    private String signedDocumentUrl() throws Exception {
        WebView webView = startSigning(pdf(), CLIENT_SECRET);
        String redirect = redirectOf(shadowOf(webView).getLastLoadedUrl());
        // Navigating to the redirect ends the signing page; the callback should then carry that
        // redirect's process id, which is checked below.
        navigate(webView, redirect);
        await(done);
        assertEquals(query(redirect, "signer_process_id"), signed[0]);
        return signed[1];
    }

    private Object[] download(String documentUrl, String clientSecret) throws Exception {
        // Slot 0 receives the document bytes, slot 1 the error.
        Object[] result = new Object[2];
        CountDownLatch downloaded = new CountDownLatch(1);
        UAEPassController.getInstance().downloadDocument(activity, new UAEPassDocumentDownloadRequestModel(
                Environment.STAGING, CLIENT_ID, clientSecret, SIGN_SCOPE, documentUrl), (document, error) -> {
            result[0] = document;
            result[1] = error;
            downloaded.countDown();
        });
        await(downloaded);
        return result;
    }

    @Test
    public void signDocumentGivesTheProcessIdAndDocumentUrl() throws Exception {
        String documentUrl = signedDocumentUrl();

        assertTrue(signed[0] != null && !signed[0].isEmpty());
        // The document URL must sit under the base URL and end in /content.
        assertTrue(documentUrl.startsWith(standIn.baseUrl() + "/") && documentUrl.endsWith("/content"));
        assertNull(signed[2]);
    }

    @Test
    public void downloadDocumentGivesTheUploadedBytesAndSavesThem() throws Exception {
        Object[] result = download(signedDocumentUrl(), CLIENT_SECRET);

        assertArrayEquals(PDF, (byte[]) result[0]);
        assertNull(result[1]);
        // The saved copy must land in the public Downloads folder under the given name, with the
        // same bytes.
        assertTrue(FileUtils.saveToExternalStorage("contract-signed.pdf", (byte[]) result[0]));
        File saved = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS), "contract-signed.pdf");
        assertArrayEquals(PDF, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void missingDocumentIsNotUploaded() throws Exception {
        // A path inside the temporary folder that was never created.
        startSigning(new File(folder.getRoot(), "absent.pdf"), CLIENT_SECRET);
        await(done);

        assertNull(signed[0]);
        assertNull(signed[1]);
        // The exact message is checked; no dialog opens, so startSigning returns null.
        assertEquals("Document not found", signed[2]);
    }

    @Test
    public void wrongClientSecretGetsNoSigningToken() throws Exception {
        startSigning(pdf(), "wrong-secret");
        await(done);
        assertNull(signed[1]);
        // This checks only that some error text is reported; the download below expects an exact
        // message.
        assertFalse(Utils.isEmpty(signed[2]));

        // The document path is arbitrary here, because the expected error concerns the access
        // token.
        Object[] result = download(standIn.baseUrl() + "/trustedx-resources/esignsp/v2/documents/x/content", "wrong-secret");
        assertNull(result[0]);
        assertEquals("Unable to get accessToken", result[1]);
    }

    @Test
    public void unfinishedSigningPassesTheDialogsError() throws Exception {
        WebView webView = startSigning(pdf(), CLIENT_SECRET);
        String processId = query(redirectOf(shadowOf(webView).getLastLoadedUrl()), "signer_process_id");
        // Builds the redirect by hand with a canceled status and an error, reusing the real
        // process id.
        navigate(webView, REDIRECT_URL + "?status=canceled&signer_process_id=" + processId + "&error=user_canceled");
        await(done);

        assertEquals(processId, signed[0]);
        // Even an unfinished process gives a document URL, and the dialog's error passes through
        // unchanged.
        assertTrue(signed[1].endsWith("/content"));
        assertEquals("user_canceled", signed[2]);
    }

    @Test
    public void unknownDocumentUrlGivesAnError() throws Exception {
        // A document id the server doesn't know must give null bytes and some error text.
        Object[] result = download(standIn.baseUrl() + "/trustedx-resources/esignsp/v2/documents/unknown/content", CLIENT_SECRET);

        assertNull(result[0]);
        assertFalse(Utils.isEmpty((String) result[1]));
    }
}
