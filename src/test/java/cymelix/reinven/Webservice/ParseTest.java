/*
 * Tests the registration request of Parse against the stub web service. register builds the
 * request JSON and hands it to Parse.handleRequest, then polls the main looper until the handler
 * captures the reply. One test checks the reply's fields and that user ids follow the email; the
 * other stops the service and expects a message without an object.
 */
package cymelix.reinven.Webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cymelix.reinven.Host;
import cymelix.reinven.stub.WebServiceStub;

@RunWith(RobolectricTestRunner.class)
public class ParseTest {
	Context context;

	@Before
	public void setUp() throws Exception {
		context = Host.prepare();
	}

	/** Posts as Login does and waits on the main looper for the message Parse hands back. */
	Message register(String name, String email) throws Exception {
		final Message[] reply = new Message[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain copies the message, since the Looper recycles the one passed to
				// handleMessage once it returns.
				reply[0] = Message.obtain(msg);
			}
		};
		String json = new JSONObject().put("name", name).put("email", email).put("provider", "GMAIL").toString();
		new Parse(handler, context).handleRequest(Contstants.Regi_type, json, "POST");
		// This polls up to 300 rounds of 50 ms, about 15 s. Each round idles the main looper so
		// that what Parse posted there gets delivered. If no reply comes, reply[0] stays null and
		// reading what throws.
		for (int i = 0; i < 300 && reply[0] == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Contstants.Regi_type, reply[0].what);
		return reply[0];
	}

	@Test
	public void registrationRepliesWithOneIdPerEmail() throws Exception {
		JSONObject first = (JSONObject) register("Zoë Adams", "zoe@example.com").obj;
		assertEquals("success", first.getString("status"));
		assertEquals("Zoë Adams", first.getString("name"));
		assertEquals("zoe@example.com", first.getString("email"));
		assertEquals("GMAIL", first.getString("provider"));
		// A registration without a mobile number comes back with an empty string, not a missing
		// key.
		assertEquals("", first.getString("mobile"));

		// The name changes but the email does not, so the id must match the first. A new email
		// must get a different id.
		JSONObject again = (JSONObject) register("Zoe", "zoe@example.com").obj;
		JSONObject other = (JSONObject) register("Ben", "ben@example.com").obj;
		assertEquals(first.getInt("user_id"), again.getInt("user_id"));
		assertNotEquals(first.getInt("user_id"), other.getInt("user_id"));
	}

	@Test
	public void serviceDownGivesAMessageWithoutReply() throws Exception {
		WebServiceStub.stop();
		// A stopped service still yields a Regi_type message, only with obj null, rather than no
		// message at all.
		assertNull(register("Ben", "ben@example.com").obj);
	}
}
