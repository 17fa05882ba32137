/*
 * Checks that ActiveMQUtil.sendMessage delivers text messages in order to a queue on a broker
 * started in memory, and that a broker it cannot reach both throws and leaves a line in
 * logs/MQ_ERROR.log.
 */
package com.miviren.util.mq;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerPlugin;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.security.AuthenticationUser;
import org.apache.activemq.security.SimpleAuthenticationPlugin;
import org.junit.Test;

public class ActiveMQUtilTest {

	@Test
	public void sentMessagesArriveInOrder() throws Exception {
		BrokerService broker = new BrokerService();
		// Nothing is kept on disk and no JMX is started, so each run begins with an empty broker.
		broker.setPersistent(false);
		broker.setUseJmx(false);
		// The broker takes only the account in the test's config/mq.properties.
		broker.setPlugins(new BrokerPlugin[] { new SimpleAuthenticationPlugin(
				Collections.singletonList(new AuthenticationUser("sender", "sender-pass", "users"))) });
		// Port 0 lets the system pick a free port; the test then uses the connect string the
		// connector reports.
		String url = broker.addConnector("tcp://127.0.0.1:0").getPublishableConnectString();
		broker.start();
		try {
			ActiveMQUtil.sendMessage(url, "QUEUE_TEST", "{\"n\":1}");
			ActiveMQUtil.sendMessage(url, "QUEUE_TEST", "{\"n\":2}");
			// The consumer logs in with the same account, since the broker accepts no other.
			Connection connection = new ActiveMQConnectionFactory("sender", "sender-pass", url).createConnection();
			// Without start, receive would deliver nothing and time out.
			connection.start();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer consumer = session.createConsumer(session.createQueue("QUEUE_TEST"));
			// receive returns null after 5 s, which makes the test fail; the two messages must
			// arrive in the order sent.
			assertEquals("{\"n\":1}", ((TextMessage) consumer.receive(5000)).getText());
			assertEquals("{\"n\":2}", ((TextMessage) consumer.receive(5000)).getText());
			connection.close();
		} finally {
			broker.stop();
		}
	}

	@Test
	public void unreachableBrokerIsLoggedAndThrown() throws Exception {
		File log = new File("logs/MQ_ERROR.log");
		log.delete();
		try {
			// Nothing listens on port 1, so the send is expected to fail.
			ActiveMQUtil.sendMessage("tcp://127.0.0.1:1", "QUEUE_TEST", "lost");
			fail("an unsent message was shown as sent");
		} catch (Exception e) {
		}
		String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		// The failed send is expected to be logged as url, queue and text joined by @ in brackets.
		assertTrue(text, text.contains("[tcp://127.0.0.1:1@QUEUE_TEST@lost]"));
	}
}
