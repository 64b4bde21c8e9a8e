/*
 * Signs an account in at the auth gateway and keeps the ticket it returns. The constructor fixes
 * the server, env and ticket version, setParams supplies the account fields, and execute sends all
 * six as a UTF-8 form. Execute then checks the answer in a fixed order: transport failure,
 * X-Reason-Code header, HTTP status, ticket parsing. setParams must come before execute, or the
 * fields go out still null. The ticket field is assigned only on execute's last line, so after any
 * exception getTicket still returns the earlier ticket, or null.
 */
package com.draratro.snei.np.gateway;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.ralverio.np.tcm.TCMLite;
import net.ralverio.np.tcm.UnsupportedVersionException;
import net.ralverio.np.ticket.BrokenTicketException;
import net.ralverio.np.ticket.Ticket;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Client of the sign-in (auth) gateway.
 * Posts the account's credentials as a url-encoded form to <code>http://&lt;server&gt;/&lt;env&gt;/auth</code>
 * and reads the ticket the gateway sends back.
 * <p/>
 * The gateway refuses a sign-in with the header <code>X-Reason-Code</code> holding a {@link ReasonCode}
 * in hex (e.g. 21 for bad credentials).
 */
public class AuthGatewayAPI {
    /**
     * http header name of the gateway's reason code
     */
    public static final String X_REASON_CODE = "X-Reason-Code";

    //http client to send the request
    private HttpClient client = new DefaultHttpClient();
    //service environment, e.g. "np"
    private String env = null;
    //gateway server, "host[:port]"
    private String server = null;
    //ticket version asked for, e.g. "3.0"
    private String version = null;

    //sign-in parameters
    private String id = null;
    private String password = null;
    private String deviceId = null;
    private String serviceId = null;
    private String realm = null;

    //ticket of the last successful execute
    private Ticket ticket = null;

    /**
     * @param env     service environment
     * @param server  gateway server, "host[:port]"
     * @param version ticket version asked for
     */
    public AuthGatewayAPI(String env, String server, String version) {
        this.env = env;
        this.server = server;
        this.version = version;
    }

    /**
     * @param id        sign-in ID
     * @param password  password
     * @param deviceId  device (console) id
     * @param serviceId service id the ticket is for
     * @param realm     service entity
     */
    public void setParams(String id, String password, String deviceId, String serviceId, String realm) {
        this.id = id;
        this.password = password;
        this.deviceId = deviceId;
        this.serviceId = serviceId;
        this.realm = realm;
    }

    /**
     * Sends the sign-in request and parses the ticket of the answer.
     *
     * @throws GatewayServerException the gateway refused with a reason code
     * @throws HttpResponseException  http return code other than 200
     * @throws AuthGatewayException   the request could not be sent or the answer not read
     * @throws BrokenTicketException  the answer is no ticket
     * @throws UnsupportedVersionException the ticket's version is not supported
     */
    public void execute() throws UnsupportedEncodingException, AuthGatewayException, GatewayServerException,
            HttpResponseException, BrokenTicketException, UnsupportedVersionException {
        // Version comes from the constructor and the other five values from setParams, so one
        // instance can sign in different accounts with the same version.
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("id", id));
        parameters.add(new BasicNameValuePair("password", password));
        parameters.add(new BasicNameValuePair("deviceid", deviceId));
        parameters.add(new BasicNameValuePair("serviceid", serviceId));
        parameters.add(new BasicNameValuePair("realm", realm));
        parameters.add(new BasicNameValuePair("version", version));

        // Server and env are concatenated as given, with no encoding or slash handling: env "np"
        // yields the path /np/auth on that server.
        HttpPost post = new HttpPost("http://" + server + "/" + env + "/auth");
        // The encoding name here is the only source of UnsupportedEncodingException in this
        // method.
        post.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));

        HttpResponse httpResponse;
        byte[] body;
        try {
            httpResponse = client.execute(post);
            // The whole body is read inside the try, so a failure while reading it is wrapped the
            // same way as a failure to send.
            body = EntityUtils.toByteArray(httpResponse.getEntity());
        } catch (IOException e) {
            throw new AuthGatewayException(e);
        }

        // The reason header is checked before the status, so a refusal carrying a reason code is
        // reported as GatewayServerException whatever the status is.
        Header reason = httpResponse.getFirstHeader(X_REASON_CODE);
        if (reason != null) {
            // The value is trimmed and read as base 16: "1f" gives 31 and "15" gives 21. A value
            // that is not hex makes parseInt throw NumberFormatException, which is not wrapped.
            throw new GatewayServerException(ReasonCode.getReasonCode(Integer.parseInt(reason.getValue().trim(), 16)));
        }
        // Only exactly 200 counts as success; any other status, such as 204, ends here.
        if (httpResponse.getStatusLine().getStatusCode() != 200) {
            throw new HttpResponseException("HTTPSTATUS", httpResponse.getStatusLine().getStatusCode());
        }
        // Parse exceptions from TCMLite propagate before the assignment, leaving the previous
        // ticket in place.
        ticket = TCMLite.getInformationWithoutVerify(body);
    }

    /**
     * @return ticket of the last successful execute, or null
     */
    public Ticket getTicket() {
        return ticket;
    }
}
