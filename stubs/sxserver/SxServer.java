// Stand-in for the SX pay server (billing and sign-in; it can't be had): the JSON gateway and the H5 pages on 127.0.0.1.
package sxserver;

import android.util.Base64;

import com.mirolio.sxsdk.dncry.AESEDncryption;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * POST /gateway: decrypts the envelope with the shared key (AESEDncryption.KEY), answers the
 * service's reply key with retcode 0000 and the fields that let the screens go on, encrypted the
 * same way. A payment (plugPay) is answered unpaid (tradeState "1"), and a pay code's query
 * (memberAuthCodeQue) "not used" (retcode 0001), unless {@link #setPaid} was called. {@link #reply}
 * sets a service's msgrsp; {@link #requests} keeps each decrypted request. Any other request gets a
 * small H5 page.
 */
public class SxServer {
    /** service name -> reply key */
    private static final String[][] SERVICES = {
            {"getPasswordKey", "getPasswordKeyRspMsg"}, {"memberLogin", "memberRspMsg"},
            {"checkInfoExist", "checkInfoExistRspMsg"}, {"eCode", "eCodeRspMsg"},
            {"memberRegister", "mMemberRspMsg"}, {"checkOpenId", "openIdRspMsg"}, {"bindOpenId", "openIdRspMsg"},
            {"saveOCRMemberRelAuthInfo", "saveOCRMemberRelAuthInfoRspMsg"}, {"applyOrder", "applyOrderRespMsg"},
            {"memberBalanceAndOther", "memberbalanceandotherRspMsg"}, {"memberAccList", "memberacclistRspMsg"},
            {"checkIsCanBindCard", "checkIsCanBindCardRspMsg"}, {"delMemberAcc", "delmemberaccRspMsg"},
            {"unionNoCardQuerySignSeqId", "unionNoCardQuerySignSeqIdRspMsg"},
            {"unionNoCardSignMess", "unionNoCardSignMessRspMsg"}, {"unionNoCardSign", "unionNoCardSignRspMsg"},
            {"memberMess", "memberMessRspMsg"}, {"cabinQry", "cabinQryRspMsg"},
            {"checkCardAndSendMess", "checkCardAndSendMessRspMsg"}, {"checkCode", "checkCodeRspMsg"},
            {"cards", "cardsRspMsg"}, {"memberBind", "memberBindRspMsg"},
            {"creditBalanceLimit", "creditBalanceLimitRspMsg"}, {"quickPaySendCode", "quickPaySendCodeRspMsg"},
            {"plugPay", "plugPayRspMsg"}, {"queryModifyPhoneStatus", "queryModifyPhoneStatusRspMsg"},
            {"memberSmallFreeSet", "memberSmallFreeSetRspMsg"}, {"checkOrderQualified", "checkOrderQualifiedRspMsg"},
            {"memberAuthCodeQue", "memberAuthCodeQueRspMsg"}, {"memberAuthCodeGen", "memberAuthCodeGenRspMsg"}};
    /** the host's ftFlag (returnFlag) -> the screen the bind check sends the member to */
    private static final Map<String, String> ROUTES = Map.of("00", "5001", "01", "5000", "02", "0000",
            "03", "5002", "04", "5003", "05", "5004");

    public final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    private final Map<String, JSONObject> replies = new ConcurrentHashMap<>();
    private final AESEDncryption aes = new AESEDncryption();
    private final HttpServer server;
    private volatile boolean paid;

    public SxServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] out;
            try {
                out = exchange.getRequestURI().getPath().equals("/gateway")
                        ? answer(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8)
                        : "<html><body>SX</body></html>".getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
                out = "{}".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    /** The gateway, for SXAppClient.HTTPURL. */
    public String gatewayUrl() {
        return baseUrl() + "/gateway";
    }

    /** The H5 base, for SXAppClient.httpIp. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Sets the msgrsp that the service answers from now on. */
    public void reply(String serviceName, String msgrsp) throws Exception {
        replies.put(serviceName, new JSONObject(msgrsp));
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void stop() {
        server.stop(0);
    }

    private String answer(String body) throws Exception {
        String plain = aes.decryptByte(Base64.decode(new JSONObject(body).getString("msg"), Base64.NO_WRAP));
        JSONObject envelope = new JSONObject(plain);
        JSONObject msg = envelope.getJSONObject(envelope.keys().next());
        requests.add(msg);
        String service = msg.getJSONObject("msghead").getString("servicename");
        JSONObject req = msg.optJSONObject("msgreq");
        JSONObject rsp = replies.containsKey(service) ? replies.get(service) : defaults(service, req == null ? new JSONObject() : req);
        String key = null;
        for (String[] s : SERVICES) {
            if (s[0].equals(service)) key = s[1];
        }
        JSONObject reply = new JSONObject().put(key, new JSONObject().put("msgrsp", rsp));
        return new JSONObject().put("msg", Base64.encodeToString(aes.encryptByte(reply.toString()), Base64.NO_WRAP)).toString();
    }

    private JSONObject defaults(String service, JSONObject req) throws Exception {
        JSONObject r = new JSONObject().put("retcode", "0000").put("retshow", "成功");
        switch (service) {
            case "getPasswordKey":
                return r.put("id", "1").put("keystr", UUID.randomUUID().toString());
            case "memberLogin":
                return r.put("memberno", "M" + req.getJSONObject("member").optString("phoneNo")).put("tokenstr", UUID.randomUUID().toString());
            case "checkOpenId":
            case "bindOpenId":
                String memberNo = req.optString("memberNo");
                String route = memberNo.isEmpty() ? "0001" : ROUTES.get(req.optString("returnFlag"));
                return r.put("msgCode", route).put("memberno", memberNo).put("authCode", UUID.randomUUID().toString());
            case "memberAccList":
                return r.put("acclist", new org.json.JSONArray());
            case "memberBind":
                return r.put("body", "").put("payserviceNo", "1").put("total_fee", "0.00").put("balanceAvailable", "0.00");
            case "creditBalanceLimit":
                return r.put("dayAvailable", "0.00").put("yearAvailable", "0.00");
            case "memberSmallFreeSet":
                return r.put("smallOpen", "0").put("money", "0");
            case "quickPaySendCode":
                return r.put("seqToken", UUID.randomUUID().toString()).put("seqid", UUID.randomUUID().toString());
            case "plugPay":
                return r.put("tradeState", paid ? "0" : "1");
            case "memberAuthCodeQue":
                return paid ? r.put("plat_transno", UUID.randomUUID().toString()) : r.put("retcode", "0001").put("retshow", "未使用");
            default:
                return r;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
