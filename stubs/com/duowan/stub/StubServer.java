// Stand-in servers for this machine (JDK only): the login gateway of the sign-in service, which
// the login SDK stand-in reaches through SocketConnect, and the app's web API (user info,
// nickname, avatar, QR gift, newest version) over http on 127.0.0.1:80 and https on
// 127.0.0.1:443. Accounts, gift tokens and the version answer come from stubs/stubdata.properties;
// what it learns while running (registered accounts, new nicknames, uploaded avatars) stays in
// memory. The SMS and picture codes it issues are printed on its console.
// Run: java stubs/com/duowan/stub/StubServer.java   (tests call StubServer.start() in-process)
package com.duowan.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer
{
    public static final Properties data = new Properties();
    private static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static volatile String lastCode = "";
    private static long nextYyuid = 20001;
    private static boolean started = false;

    static class Account
    {
        String passport, password, nickName, mobile, email, check;
        long yyuid, yyNumber;
        byte[] avatar;
    }

    public static void main(String[] args) throws Exception
    {
        start();
    }

    /** Starts the gateway and both web servers once; later calls do nothing. */
    public static synchronized void start() throws Exception
    {
        if (started)
        {
            return;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream("stubs/stubdata.properties"), StandardCharsets.UTF_8))
        {
            data.load(reader);
        }
        for (String key : data.stringPropertyNames())
        {
            if (key.startsWith("account."))
            {
                String[] f = data.getProperty(key).split("\\|", -1);
                Account a = new Account();
                a.passport = key.substring("account.".length());
                a.password = f[0];
                a.yyuid = Long.parseLong(f[1]);
                a.nickName = f[2];
                a.mobile = f[3];
                a.yyNumber = Long.parseLong(f[4]);
                a.email = f[5];
                a.check = f[6];
                a.avatar = png(Long.toString(a.yyuid % 10000), 0xff2e7d32);
                accounts.put(a.passport, a);
            }
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        int gatewayPort = Integer.getInteger("udb.debug.port", 8500);
        final ServerSocket gateway = new ServerSocket(gatewayPort, 50, loopback);
        Thread accepter = new Thread(() -> {
            while (true)
            {
                try
                {
                    final Socket s = gateway.accept();
                    new Thread(() -> serveGateway(s)).start();
                }
                catch (IOException e)
                {
                    return;
                }
            }
        }, "stub-gateway");
        accepter.setDaemon(true);
        accepter.start();

        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        http.createContext("/", StubServer::serveWeb);
        http.start();

        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server.p12"))
        {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StubServer::serveWeb);
        https.start();
        started = true;
        System.out.println("stub gateway on 127.0.0.1:" + gatewayPort + ", web API on http://127.0.0.1:80 and https://127.0.0.1:443");
    }

    /** The last SMS or picture code issued, as the phone or the screen would show it. */
    public static String lastCode()
    {
        return lastCode;
    }

    // ---- login gateway: one request line, one JSON reply line ----

    private static void serveGateway(Socket s)
    {
        try (Socket socket = s)
        {
            String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            System.out.println("gateway <- " + line);
            String reply = line == null ? "{}" : gateway(parse(line));
            OutputStream out = socket.getOutputStream();
            out.write((reply + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
        catch (IOException e)
        {
            System.out.println("gateway: " + e);
        }
    }

    static String gateway(Map<String, String> q)
    {
        String op = q.getOrDefault("op", "");
        Account a = accounts.get(q.getOrDefault("passport", ""));
        switch (op)
        {
        case "login":
            if (a == null || !a.password.equals(q.get("password")))
            {
                return "{\"resCode\":5}";
            }
            if (a.check.equals("pic"))
            {
                String picId = q.getOrDefault("picId", "");
                if (picId.isEmpty())
                {
                    return "{\"resCode\":1," + picture(a).substring(1);
                }
                String expected = codes.remove("pic:" + picId);
                return expected != null && expected.equalsIgnoreCase(q.get("picCode")) ? success(a) : "{\"resCode\":3}";
            }
            if (a.check.equals("none"))
            {
                return success(a);
            }
            String[] c = a.check.split(":", -1);
            String tokenData = c[0].equals("8") ? a.mobile : c[0].equals("16") ? c[1] : "";
            return "{\"resCode\":2,\"dynamicTokenReqs\":[{\"tokenType\":" + c[0] + ",\"tokenData\":" + json(tokenData) + "}]}";
        case "token":
            if (a == null)
            {
                return "{\"resCode\":5}";
            }
            String[] t = a.check.split(":", -1);
            String type = q.getOrDefault("tokenType", "");
            String expected = !t[0].equals(type) ? null : type.equals("8") ? codes.get("sms:" + a.passport)
                    : type.equals("16") ? t[2] : t[1];
            return expected != null && expected.equals(q.get("token")) ? success(a) : "{\"resCode\":4}";
        case "refreshPic":
            if (a == null)
            {
                return "{\"strInternalId\":\"\"}";
            }
            codes.remove("pic:" + q.getOrDefault("picId", ""));
            String pic = picture(a);
            return pic.replace("\"picId\"", "\"strInternalId\"").replace("\"picData\"", "\"imgByte\"");
        case "loginSms":
            if (a == null || !a.check.startsWith("8"))
            {
                return "{\"resCode\":1}";
            }
            codes.put("sms:" + a.passport, issue("SMS to " + a.mobile));
            return "{\"resCode\":0}";
        case "registerSms":
            String phone = q.getOrDefault("phone", "");
            for (Account other : accounts.values())
            {
                if (other.passport.equals(phone) || other.mobile.equals(phone))
                {
                    return "{\"resCode\":14}";
                }
            }
            codes.put("reg:" + phone, issue("SMS to " + phone));
            return "{\"resCode\":0}";
        case "register":
            String number = q.getOrDefault("phone", "");
            String code = codes.get("reg:" + number);
            if (code == null || !code.equals(q.get("code")) || accounts.containsKey(number))
            {
                return "{\"resCode\":9}";
            }
            codes.remove("reg:" + number);
            Account n = new Account();
            n.passport = number;
            n.password = q.getOrDefault("password", "");
            n.mobile = number;
            n.nickName = number;
            n.email = "";
            n.check = "none";
            synchronized (StubServer.class)
            {
                n.yyuid = nextYyuid++;
            }
            n.yyNumber = n.yyuid;
            n.avatar = png(Long.toString(n.yyuid % 10000), 0xff2e7d32);
            accounts.put(number, n);
            return "{\"resCode\":0}";
        case "shortcut":
            Account byUid = byYyuid(q.get("yyuid"));
            return byUid == null ? "{\"resCode\":5}" : success(byUid);
        default:
            return "{\"resCode\":99}";
        }
    }

    private static String success(Account a)
    {
        String cookie = "{\"cookie\":{\"username\":" + json(a.passport) + ",\"osinfo\":\"android\",\"yyuid\":\"" + a.yyuid
                + "\",\"oauthCookie\":\"" + Long.toHexString(random.nextLong()) + "\"}}";
        return "{\"resCode\":0,\"yyuid\":" + a.yyuid + ",\"loginData\":{\"cookie\":" + json(cookie) + "}}";
    }

    /** A new picture code for the account: {"picId":..,"picData":[..]}. */
    private static String picture(Account a)
    {
        String picId = Long.toHexString(random.nextLong());
        String code = issue("picture code " + picId);
        codes.put("pic:" + picId, code);
        StringBuilder sb = new StringBuilder("{\"picId\":\"" + picId + "\",\"picData\":[");
        byte[] img = png(code, 0xff1a237e);
        for (int i = 0; i < img.length; i++)
        {
            sb.append(i == 0 ? "" : ",").append(img[i]);
        }
        return sb.append("]}").toString();
    }

    private static String issue(String what)
    {
        String code = String.format("%04d", random.nextInt(10000));
        lastCode = code;
        System.out.println("stub: " + what + ": " + code);
        return code;
    }

    /** A PNG showing the digits as seven-segment bars, drawn without fonts. */
    static byte[] png(String digits, int color)
    {
        int[] segs = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
        int[][] bars = {{2, 0, 8, 2}, {10, 2, 2, 8}, {10, 12, 2, 8}, {2, 20, 8, 2}, {0, 12, 2, 8}, {0, 2, 2, 8}, {2, 10, 8, 2}};
        BufferedImage img = new BufferedImage(16 * digits.length() + 4, 26, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < img.getHeight(); y++)
        {
            for (int x = 0; x < img.getWidth(); x++)
            {
                img.setRGB(x, y, 0xffffffff);
            }
        }
        for (int d = 0; d < digits.length(); d++)
        {
            int mask = segs[digits.charAt(d) - '0'];
            for (int b = 0; b < 7; b++)
            {
                if ((mask & (1 << b)) == 0)
                {
                    continue;
                }
                for (int y = 0; y < bars[b][3]; y++)
                {
                    for (int x = 0; x < bars[b][2]; x++)
                    {
                        img.setRGB(4 + 16 * d + bars[b][0] + x, 2 + bars[b][1] + y, color);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            ImageIO.write(img, "png", out);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- the app's web API ----

    private static void serveWeb(HttpExchange ex) throws IOException
    {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (ex.getRequestMethod().equals("POST") && contentType != null && contentType.startsWith("application/x-www-form-urlencoded"))
        {
            q.putAll(parse(new String(body, StandardCharsets.UTF_8)));
        }
        System.out.println("web <- " + ex.getRequestMethod() + " " + ex.getRequestURI());
        String type = "application/json;charset=utf-8";
        byte[] reply;
        Account a = byYyuid(q.get("yyuid"));
        switch (path)
        {
        case "/tqappApi/userInfo.do":
            reply = text(a == null ? "no such user" : "{\"data\":{\"yyUid\":" + a.yyuid + ",\"nickName\":" + json(a.nickName)
                    + ",\"mobile\":" + json(a.mobile) + ",\"yyNumber\":" + a.yyNumber + ",\"email\":" + json(a.email)
                    + ",\"customLogoUrl\":\"http://app.example/tqappApi/avatar?yyuid=" + a.yyuid + "\"}}");
            break;
        case "/tqappApi/avatar":
            type = "image/png";
            reply = a == null ? new byte[0] : a.avatar;
            break;
        case "/tqappApi/updateNickName":
            String name = q.getOrDefault("nickName", "");
            if (a != null && !name.isEmpty())
            {
                a.nickName = name;
            }
            reply = text("{\"status\":" + (a != null && !name.isEmpty() ? 200 : 400) + "}");
            break;
        case "/tqappApi/updateAvatar":
            byte[] file = multipartFile(body, contentType);
            if (a != null && file != null && file.length > 0)
            {
                a.avatar = file;
            }
            reply = text("{\"status\":" + (a != null && file != null ? 200 : 400) + "}");
            break;
        case "/api/qrCodeGetGift.do":
            String token = q.getOrDefault("token2", "");
            String gift = data.getProperty("gift." + token);
            String sign = md5(q.getOrDefault("appId", "") + token + q.getOrDefault("timestamp", ""));
            if (gift != null && sign.equals(q.get("sign")))
            {
                String[] g = gift.split("\\|", -1);
                reply = text("{\"code\":1,\"giftName\":" + json(g[0]) + ",\"giftDesc\":" + json(g[1]) + "}");
            }
            else
            {
                reply = text("{\"code\":0}");
            }
            break;
        case "/tqappApi/getNewestTqappVersion":
            reply = text("{\"result\":{\"versionId\":" + data.getProperty("version.id") + ",\"versionDesc\":"
                    + json(data.getProperty("version.desc")) + ",\"ext1\":" + json(data.getProperty("version.title"))
                    + ",\"downloadUrl\":" + json(data.getProperty("version.url")) + "}}");
            break;
        default:
            reply = text("not found");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, reply.length);
        try (OutputStream out = ex.getResponseBody())
        {
            out.write(reply);
        }
    }

    /** The bytes of the first file part of a multipart/form-data body. */
    private static byte[] multipartFile(byte[] body, String contentType)
    {
        if (contentType == null || !contentType.contains("boundary="))
        {
            return null;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        int start = text.indexOf("\r\n\r\n", text.indexOf(boundary));
        int end = text.indexOf("\r\n" + boundary, start);
        if (start < 0 || end < 0)
        {
            return null;
        }
        return text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static Account byYyuid(String yyuid)
    {
        for (Account a : accounts.values())
        {
            if (Long.toString(a.yyuid).equals(yyuid))
            {
                return a;
            }
        }
        return null;
    }

    static String md5(String s)
    {
        try
        {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
            {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String query)
    {
        Map<String, String> map = new HashMap<>();
        if (query == null)
        {
            return map;
        }
        for (String pair : query.split("&"))
        {
            int eq = pair.indexOf('=');
            if (eq > 0)
            {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static byte[] text(String s)
    {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String json(String s)
    {
        if (s == null)
        {
            return "null";
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray())
        {
            if (ch == '"' || ch == '\\')
            {
                sb.append('\\').append(ch);
            }
            else if (ch < 0x20)
            {
                sb.append(String.format("\\u%04x", (int) ch));
            }
            else
            {
                sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }
}
