/*
 * Round-trips objects through the broker's object streams and GZIP helper, and drives
 * BConnection's request path over a local socket whose replies come from a script. writeV3 and
 * readV3 pair a version-3 output stream with an input stream, and both turn any error the stream
 * reports into an IllegalStateException. Later tests also use writeV3 to build the exact bytes a
 * connection should send or receive. ScriptedConnection overrides writeReadObjectWithoutLogin, so
 * request() either gets the prepared download parts or has each upload part recorded and
 * acknowledged. Each connection test closes the connection in finally, which logs out and then
 * releases the listening socket.
 */
package gts.protocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import gts.broker.*;
import gts.broker.reports.BReport06;
import gts.broker.reports.BReport07_01;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Needs BClasses' registry, which is filled only from the packaged jar.
 */
class BObjectStreamsIT {

	/**
	 * Encodes one object into a fresh byte array; toByteArray is read only after the try block has
	 * closed the stream.
	 */
	private static byte[] writeV3(Object object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (BObjectOutputStream out = new BObjectOutputStream(bytes) {
			@Override
			protected int getProtocolVersion() {
				// Pins the written format to version 3, which readV3 and the expected bytes in the
				// upload test rely on.
				return 3;
			}

			@Override
			protected void error(Exception exception) {
				// Throws instead of leaving the error to the stream, so an encoding failure fails
				// the test at this call.
				throw new IllegalStateException(exception);
			}
		}) {
			out.writeBObject(object);
		}
		return bytes.toByteArray();
	}

	/**
	 * Decodes exactly one object from the bytes; no version is set on this side.
	 */
	private static Object readV3(byte[] data) throws Exception {
		try (BObjectInputStream in = new BObjectInputStream(new ByteArrayInputStream(data)) {
			@Override
			protected void error(Exception exception) {
				throw new IllegalStateException(exception);
			}
		}) {
			return in.readBObject();
		}
	}

	/**
	 * The fifth argument is "" and the last is "1|2|3", while the others are null, so a round trip
	 * can show that null and empty strings stay distinct.
	 */
	private static BReport06 report06(int time, String tank0Values) {
		return new BReport06(time, true, tank0Values, null, "", null, null, null, null, null, "1|2|3");
	}

	@Test
	void mixedArrayWithNullKeepsEachElementsClass() throws Exception {
		BReport07_01 route = new BReport07_01(5, 2, 3, new int[]{7, 8}, 10, 9, new int[]{0, 4}, 60, 600,
				new double[]{1.5}, new double[]{2.5, 3.5}, new int[]{0, 1}, 12, 0.75, 20240101);
		// The array mixes two report classes, a null at index 2 and a report whose tank0Values is
		// null; each element must come back as its own class.
		Object[] read = (Object[]) readV3(writeV3(new Object[]{report06(1, "0|0|10.5"), route, null, report06(2, null)}));

		assertEquals(4, read.length);
		assertEquals("0|0|10.5", ((BReport06) read[0]).tank0Values);
		assertEquals("", ((BReport06) read[0]).tank2Values);
		BReport07_01 routeRead = (BReport07_01) read[1];
		assertArrayEquals(new int[]{7, 8}, routeRead.deviceIdsOnRouteFact);
		assertArrayEquals(new double[]{2.5, 3.5}, routeRead.sSum);
		// 4 is the element at index 1 of the {0, 4} argument given to the constructor above.
		assertEquals(4, routeRead.getCountFlightsFact(1));
		assertEquals(0.75, routeRead.loadPassengersAvg);
		assertEquals(20240101, routeRead.date);
		assertNull(read[2]);
		assertEquals(2, ((BReport06) read[3]).time);
		assertNull(((BReport06) read[3]).tank0Values);
	}

	@Test
	void gzipHelperPassesEmptyThroughAndRestoresData() throws IOException {
		BGZIPHelper helper = new BGZIPHelper();
		// Null input must give null, and empty input an empty array.
		assertNull(helper.compressBytes((byte[]) null));
		assertEquals(0, helper.decompressBytes(new byte[0]).length);
		// 11 characters repeated 100 times gives 1100 bytes, which must survive compression and
		// decompression unchanged.
		byte[] data = "fuel|level|".repeat(100).getBytes();
		assertArrayEquals(data, helper.decompressBytes(helper.compressBytes(data)));
	}

	@Test
	void simpleStreamFramesManyObjectsAcrossResets() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		BObjectOutputStreamSimple out = new BObjectOutputStreamSimple(bytes);
		// Each object carries its index as a single byte; from 128 on, (byte) i wraps, e.g. 200
		// becomes -56, and the read loop applies the same cast.
		for (int i = 0; i < 250; i++) {
			out.writeBObject(new BObjectGZIP(new byte[]{(byte) i}));
		}
		// The error override is empty here, so a reported error is ignored and only the assertions
		// on the data decide the outcome.
		BObjectInputStream in = new BObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
			@Override
			protected void error(Exception exception) {
			}
		};
		for (int i = 0; i < 250; i++) {
			// Read with readObject rather than readBObject; the object at each position must be
			// the BObjectGZIP written at that position.
			assertEquals((byte) i, ((BObjectGZIP) in.readObject()).data[0]);
		}
	}

	/**
	 * A connection on a local socket whose transport answers from a script: a command is answered by
	 * the next download part, an upload part by TRUE until its last part.
	 */
	private static class ScriptedConnection extends BConnection {

		/**
		 * Bound to the loopback address on a free port (0), with a backlog of 1 because only one
		 * connection is accepted.
		 */
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		/**
		 * Replies for requests that are not upload parts, taken from the front, one per call.
		 */
		final List<Object> parts;
		/**
		 * Every upload part received, in arrival order, so the upload test can join them again.
		 */
		final List<BObjectPart> sent = new ArrayList<>();

		ScriptedConnection(Object... parts) throws IOException {
			this.parts = new ArrayList<>(Arrays.asList(parts));
			// Accepts the single connection that initializeSocket makes; flushing a new
			// ObjectOutputStream sends only the stream header. Any IOException is dropped.
			new Thread(() -> {
				try {
					Socket socket = server.accept();
					new ObjectOutputStream(socket.getOutputStream()).flush();
				} catch (IOException exception) {
				}
			}).start();
			// Points the connection at the local server; this has to happen before
			// initializeSocket.
			setHosts(server.getInetAddress().getHostAddress(), String.valueOf(server.getLocalPort()));
			userName = "test";
			initializeSocket();
		}

		@Override
		public Object writeReadObjectWithoutLogin(Object writeObject, boolean crypt) {
			Object parametres = ((BCommand_v3) writeObject).parametres;
			if (parametres instanceof BObjectPart) {
				sent.add((BObjectPart) parametres);
				// Bit 4 of type marks the last part, which is answered "stored" while earlier
				// parts get TRUE: type 1 gives TRUE, type 5 gives "stored".
				return (((BObjectPart) parametres).type & 4) == 4 ? "stored" : Boolean.TRUE;
			}
			// Any other request, such as a download command, takes the next scripted reply; on an
			// empty list ArrayList.remove(0) throws IndexOutOfBoundsException.
			return parts.remove(0);
		}

		/**
		 * Logs out before closing the server socket.
		 */
		void close() throws IOException {
			logout();
			server.close();
		}
	}

	@Test
	void downloadPartsAreJoinedAndUnpacked() throws Exception {
		BReport06 report = report06(42, "1|2|30.5");
		// The report is encoded, compressed, wrapped in BObjectGZIP and encoded again, so
		// request() has to join the parts and also unpack the GZIP layer.
		byte[] packed = writeV3(new BObjectGZIP(new BGZIPHelper().compressBytes(writeV3(report))));
		// With an odd length, e.g. 101 bytes, the first part gets 50 and the second 51.
		int half = packed.length / 2;
		// The first part has type 1 and the second 2|4 = 6, which carries the last-part bit.
		ScriptedConnection connection = new ScriptedConnection(
				new BObjectPart((byte) 1, Arrays.copyOfRange(packed, 0, half)),
				new BObjectPart((byte) (2 | 4), Arrays.copyOfRange(packed, half, packed.length)));
		List<BObjectPart> loaded = new ArrayList<>();
		try {
			// Command 5 with no parameters; loaded::add receives each part as it arrives, so two
			// are expected.
			BReport06 result = (BReport06) connection.request((short) 5, null, false, loaded::add);
			assertEquals(42, result.time);
			assertEquals("1|2|30.5", result.tank0Values);
			assertEquals(2, loaded.size());
		} finally {
			connection.close();
		}
	}

	@Test
	void uploadPartsCarryExactlyTheEncodedParameters() throws Exception {
		// A 40000-character field gives a large encoding; the test only requires that the parts,
		// once joined, equal it.
		BReport06 parametres = report06(7, "9".repeat(40000));
		ScriptedConnection connection = new ScriptedConnection();
		try {
			// Command 6 must return the reply to the last part.
			assertEquals("stored", connection.request((short) 6, parametres));
			ByteArrayOutputStream joined = new ByteArrayOutputStream();
			for (BObjectPart part : connection.sent) {
				joined.write(part.data);
			}
			// The first part has type 1 and the last has bit 4 set; with a single part, both
			// checks fall on that one part.
			assertEquals(1, connection.sent.get(0).type);
			assertEquals(4, connection.sent.get(connection.sent.size() - 1).type & 4);
			// The joined bytes must equal writeV3's output exactly, so the upload adds no layer of
			// its own.
			assertArrayEquals(writeV3(parametres), joined.toByteArray());
			assertInstanceOf(BReport06.class, readV3(joined.toByteArray()));
		} finally {
			connection.close();
		}
	}

}
