package com.miviren.util.mq;

import com.miviren.util.config.PropertyUtil;
import com.miviren.util.exception.ExceptionUtil;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * 消息队列ActiveMQ操作工具类
 * 
 */
public class ActiveMQUtil {

	/**
	 * 往消息队列发送消息
	 * 
	 * 账号取自 config/mq.properties（mq.username、mq.password）
	 * 
	 * @param url
	 *            MQ地址
	 * @param QUEUE_NAME
	 *            队列名称 <br>
	 *            如：QUEUE_NAME_MODIFYFLIGHTPLAN
	 * @param sendMessage
	 *            消息<br>
	 *            如：JSON字符串
	 * @throws Exception
	 */
	public static void sendMessage(String url, String QUEUE_NAME, String sendMessage) throws Exception {
		// Declared outside the try so that finally can close it after any failure.
		Connection connection = null;
		try {
			ConnectionFactory connectionFactory = new ActiveMQConnectionFactory(PropertyUtil.getValue("mq.username", "mq.properties"),
					PropertyUtil.getValue("mq.password", "mq.properties"), url);
			connection = connectionFactory.createConnection();
			connection.start();
			// 创建session
			Session session = connection.createSession(Boolean.TRUE, Session.AUTO_ACKNOWLEDGE);
			// 目标对象ActiveMQ里的"映射"
			Destination destination = session.createQueue(QUEUE_NAME);
			// 用session得到"会话消息者"
			MessageProducer producer = session.createProducer(destination);
			// 不持久化   DeliveryMode.PERSISTENT 持久化,默认是持久化
			// 不持久化会提高效率
			producer.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
			// 创建消息，给消息内容
			TextMessage message = session.createTextMessage(sendMessage);
			// 发送
			producer.send(message);
			// 消息事务确认
			session.commit();
		} catch (Exception e) {
			// Errors, including a failed commit, are logged with url, queue and message and are
			// rethrown, so the caller knows the message was not sent.
			ExceptionUtil.writelogByException("MQ_ERROR", e, url + "@" + QUEUE_NAME + "@" + sendMessage);
			throw e;
		} finally {
			if (connection != null) {
				// Closing the connection also closes its session and producer, and a send that was
				// not committed is discarded.
				connection.close();
			}
		}
	}
}
