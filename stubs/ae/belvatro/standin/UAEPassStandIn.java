/*
 * Runs a loopback HTTP server that answers two flows, each in order. For sign-in, authorize issues
 * a code bound to the client and redirect URI, token trades that code once for a bearer token kept
 * in tokenByCode, and userinfo returns the configured user attributes for any such token. For
 * signing, a client-credentials token goes into signTokens, and a multipart POST carrying it
 * stores the PDF and finish URL under new ids. The signing page then redirects to that URL, and
 * the document path returns the stored bytes. A RuntimeException in route becomes a 500 carrying
 * its text, and each exchange is closed afterward.
 */
package ae.belvatro.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MultipartReader;
import okio.Okio;

/**
 * A plain stand-in of the UAE PASS service, for tests and local runs; not the real service.
 * One HTTP server on 127.0.0.1 and a free port, with one registered client and one user. It serves
 * the sign-in side (authorize, token, userinfo) and the signing side (client-credentials token,
 * signer processes, the signing page and the stored documents). Every answer is computed from the
 * request and from the codes, tokens and documents it issued and remembers; unknown clients,
 * codes and tokens are refused. Point the library at it with the system property uaepass.base.url.
 */
public class UAEPassStandIn {

    private static final String SIGNER_PROCESSES = "/trustedx-resources/esignsp/v2/signer_processes";
    private static final String SIGNING_PAGE = "/trustedx-resources/esignsp/v2/ui";
    private static final String DOCUMENTS = "/trustedx-resources/esignsp/v2/documents/";

    private final Gson gson = new Gson();
    private final String clientId;
    private final String clientSecret;
    private final Set<String> signingScopes;
    private final Map<String, String> user;
    private final HttpServer server;
    /** code -> client id and redirect URI it was issued for; a code is taken once. */
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    /** code -> the user's access token it was exchanged for. */
    private final Map<String, String> tokenByCode = new ConcurrentHashMap<>();
    /** client-credentials tokens for signing. */
    private final Set<String> signTokens = ConcurrentHashMap.newKeySet();
    /** signer process id -> finish callback URL. */
    private final Map<String, String> processes = new ConcurrentHashMap<>();
    /** document id -> stored bytes. */
    private final Map<String, byte[]> documents = new ConcurrentHashMap<>();

    public UAEPassStandIn(String clientId, String clientSecret, Set<String> signingScopes, Map<String, String> user) throws IOException {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.signingScopes = signingScopes;
        this.user = new LinkedHashMap<>(user);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                route(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /** The base address, such as http://127.0.0.1:PORT */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The access token that the code was exchanged for, or null. */
    public String tokenIssuedFor(String code) {
        return tokenByCode.get(code);
    }

    public void stop() {
        server.stop(0);
    }

    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if ("GET".equals(method) && path.equals("/idshub/authorize")) {
            authorize(exchange, params(exchange.getRequestURI().getRawQuery()));
        } else if ("POST".equals(method) && path.equals("/idshub/token")) {
            token(exchange, params(body(exchange)));
        } else if ("GET".equals(method) && path.equals("/idshub/userinfo")) {
            if (tokenByCode.containsValue(String.valueOf(bearer(exchange)))) {
                sendJson(exchange, 200, gson.toJsonTree(user).getAsJsonObject());
            } else {
                // RFC 6750 has a resource server that refuses a token send a WWW-Authenticate
                // header; this stub sends only the JSON error body.
                sendError(exchange, 401, "invalid_token");
            }
        } else if ("POST".equals(method) && path.equals("/trustedx-authserver/oauth/main-as/token")) {
            signToken(exchange, params(body(exchange)));
        } else if ("POST".equals(method) && path.equals(SIGNER_PROCESSES)) {
            createProcess(exchange);
        } else if ("GET".equals(method) && path.equals(SIGNING_PAGE)) {
            String id = params(exchange.getRequestURI().getRawQuery()).get("signer_process_id");
            String finish = id == null ? null : processes.get(id);
            if (finish == null) {
                sendError(exchange, 404, "unknown_signer_process");
            } else {
                redirect(exchange, finish, "status", "finished", "signer_process_id", id);
            }
        } else if ("GET".equals(method) && path.startsWith(DOCUMENTS) && path.endsWith("/content")) {
            byte[] stored = documents.get(path.substring(DOCUMENTS.length(), path.length() - "/content".length()));
            if (!signTokens.contains(bearer(exchange))) {
                sendError(exchange, 401, "invalid_token");
            } else if (stored == null) {
                sendError(exchange, 404, "unknown_document");
            } else {
                // The bytes served are the PDF exactly as it was uploaded, since this stub adds no
                // signature.
                send(exchange, 200, "application/pdf", stored);
            }
        } else {
            sendError(exchange, 404, "not_found");
        }
    }

    private void authorize(HttpExchange exchange, Map<String, String> query) throws IOException {
        String redirectUri = query.get("redirect_uri");
        if (!clientId.equals(query.get("client_id")) || redirectUri == null) {
            sendError(exchange, 400, "invalid_client");
        } else if (!"code".equals(query.get("response_type"))) {
            redirect(exchange, redirectUri, "error", "unsupported_response_type", "state", query.get("state"));
        } else {
            String code = UUID.randomUUID().toString();
            codes.put(code, new String[]{clientId, redirectUri});
            redirect(exchange, redirectUri, "code", code, "state", query.get("state"));
        }
    }

    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        String code = form.get("code");
        String[] issued = code == null ? null : codes.remove(code);
        if (!knownClient(exchange)) {
            sendError(exchange, 401, "invalid_client");
        } else if (!"authorization_code".equals(form.get("grant_type")) || issued == null
                || !issued[0].equals(clientId) || !issued[1].equals(form.get("redirect_uri"))) {
            sendError(exchange, 400, "invalid_grant");
        } else {
            String token = UUID.randomUUID().toString();
            tokenByCode.put(code, token);
            sendJson(exchange, 200, tokenAnswer(token));
        }
    }

    private void signToken(HttpExchange exchange, Map<String, String> form) throws IOException {
        if (!knownClient(exchange)) {
            sendError(exchange, 401, "invalid_client");
        } else if (!"client_credentials".equals(form.get("grant_type"))) {
            sendError(exchange, 400, "unsupported_grant_type");
        } else if (form.get("scope") == null || !signingScopes.containsAll(Set.of(form.get("scope").split(" ")))) {
            sendError(exchange, 400, "invalid_scope");
        } else {
            String token = UUID.randomUUID().toString();
            signTokens.add(token);
            sendJson(exchange, 200, tokenAnswer(token));
        }
    }

    private void createProcess(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!signTokens.contains(bearer(exchange))) {
            sendError(exchange, 401, "invalid_token");
            return;
        }
        if (type == null || !type.contains("boundary=")) {
            sendError(exchange, 400, "multipart_required");
            return;
        }
        JsonObject process = null;
        byte[] pdf = null;
        String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(new ByteArrayInputStream(body(exchange)))), boundary)) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String disposition = part.headers().get("Content-Disposition");
                byte[] content = part.body().readByteArray();
                if (disposition != null && disposition.contains("name=\"process\"")) {
                    process = gson.fromJson(new String(content, StandardCharsets.UTF_8), JsonObject.class);
                } else if (disposition != null && disposition.contains("name=\"document\"")) {
                    pdf = content;
                }
            }
        }
        if (process == null || !process.has("finish_callback_url") || pdf == null
                || !new String(pdf, 0, Math.min(5, pdf.length), StandardCharsets.ISO_8859_1).equals("%PDF-")) {
            sendError(exchange, 400, "invalid_request");
            return;
        }
        String processId = UUID.randomUUID().toString();
        String documentId = UUID.randomUUID().toString();
        processes.put(processId, process.get("finish_callback_url").getAsString());
        documents.put(documentId, pdf);

        Map<String, Object> pending = new LinkedHashMap<>();
        pending.put("type", "user");
        pending.put("id", UUID.randomUUID().toString());
        pending.put("url", baseUrl() + SIGNING_PAGE + "?signer_process_id=" + processId);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("id", processId);
        answer.put("self", baseUrl() + SIGNER_PROCESSES + "/" + processId);
        answer.put("process_type", process.has("process_type") ? process.get("process_type").getAsString() : null);
        answer.put("tasks", Map.of("pending", new Object[]{pending}));
        answer.put("documents", new Object[]{Map.of("url", baseUrl() + DOCUMENTS + documentId)});
        sendJson(exchange, 201, gson.toJsonTree(answer).getAsJsonObject());
    }

    private static JsonObject tokenAnswer(String token) {
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("token_type", "Bearer");
        // RFC 6749 defines expires_in as the token's lifetime in seconds, but tokens issued here
        // stay valid until stop is called.
        answer.addProperty("expires_in", 3600);
        return answer;
    }

    private boolean knownClient(HttpExchange exchange) {
        // Only HTTP Basic credentials pass, compared against the raw id:secret. RFC 6749
        // form-encodes id and secret before Basic encoding, so the two agree only when that
        // encoding leaves them unchanged. Credentials sent in the form body, which RFC 6749 also
        // permits, get 401 here.
        String expected = "Basic " + Base64.getEncoder().encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8));
        return expected.equals(exchange.getRequestHeaders().getFirst("Authorization"));
    }

    private static String bearer(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static Map<String, String> params(byte[] form) {
        return params(new String(form, StandardCharsets.UTF_8));
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> result = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return result;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return result;
    }

    /** Answers 302 to target with the given name, value pairs added to its query. */
    private static void redirect(HttpExchange exchange, String target, String... pairs) throws IOException {
        StringBuilder location = new StringBuilder(target);
        char separator = target.contains("?") ? '&' : '?';
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                location.append(separator).append(pairs[i]).append('=')
                        .append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
                separator = '&';
            }
        }
        exchange.getResponseHeaders().set("Location", location.toString());
        exchange.sendResponseHeaders(302, -1);
    }

    private void sendError(HttpExchange exchange, int status, String error) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        sendJson(exchange, status, answer);
    }

    private void sendJson(HttpExchange exchange, int status, JsonObject json) throws IOException {
        send(exchange, status, "application/json", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }
}
