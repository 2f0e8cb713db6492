/*
 * Converts typed values and string-keyed BJSONMap contents to and from a compact binary form on
 * ObjectOutput/ObjectInput, and estimates the memory held by common values. Each writeX has a
 * matching readX that expects the same layout: an int length or count first, -1 for a null string
 * or array (Integer.MIN_VALUE for a null map), then the elements. Map values are prefixed by a
 * short tag: fixed negative codes for built-in types, -32767 for a same-class Externalizable
 * array, a positive CLASS_ID for a single Externalizable, or a tag that hands the value to Java
 * object serialization. Decoding positive class ids relies on MAP, which the static initializer
 * fills by scanning the gts/broker package for classes with a CLASS_ID field, so writer and reader
 * must agree on those ids. The sizeOf overloads use 32-bit or 64-bit header figures depending on
 * DATA_MODEL.
 */
package gts.broker;

import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BClasses
{
	/**
	 * Chunk size for readByteArray, 131072 bytes; longer payloads are read in pieces of at most
	 * this size.
	 */
	public static final int MAX_BYTE_ARRAY_SIZE = 1024 * 128; // 128k

	/**
	 * Pointer width from the sun.arch.data.model property; it stays 0 if the property is absent or
	 * not a number, and then every sizeOf uses the 64-bit figures because only the value 32
	 * selects the smaller ones.
	 */
	public static int DATA_MODEL = 0;

	/**
	 * Class id to class lookup used by readJSONMap for positive tags and -32767 arrays; ids not
	 * present here decode as null.
	 */
	public static Map<Short, Class> MAP = new HashMap();

	/**
	 * Runs once when the class is loaded, before any read method can consult MAP; every exception
	 * is swallowed, so on failure MAP keeps only the classes registered before the failing step.
	 */
	static
	{
		try
		{
			DATA_MODEL = Integer.parseInt(System.getProperty("sun.arch.data.model"));
		}
		catch (Exception error)
		{
		}

		// Opens the URI of the gts/broker resource as its own file system so its entries can be
		// walked as paths; try-with-resources closes it once the scan finishes.
		try (FileSystem fs = FileSystems.newFileSystem(Thread.currentThread().getContextClassLoader().getResource("gts/broker").toURI(), Collections.<String, Object>emptyMap()))
		{
			List<Path> clazzes = getClasses(fs.getPath("gts/broker"));
			for (Path path : clazzes)
			{
				String pType = path.toString();
				// Walked paths may begin with "/", which must be stripped or the class name would
				// start with a dot.
				if (pType.startsWith("/")) pType = path.toString().substring(1);
				// Turns a path into a binary class name and drops the 6-character ".class" suffix,
				// e.g. "/gts/broker/Foo.class" becomes "gts.broker.Foo"; nested classes keep their
				// "$" form, which Class.forName accepts.
				pType = pType.replace('/', '.').substring(0, pType.length() - 6);

				// Class.forName also initializes the class, so static initializers of every
				// scanned class run here.
				Class classB = Class.forName(pType);

				try
				{
					// Only a public CLASS_ID field is found; field.get returns a boxed Short for
					// both short and Short fields, so either registers, while other types and
					// absent fields are skipped.
					Field field = classB.getField("CLASS_ID");
					Object classID = field.get(null);
					// A later class with the same id replaces the earlier entry.
					if (classID != null && classID instanceof Short) MAP.put((Short) classID, classB);
				}
				catch (Exception error)
				{
				}
			}
		}
		catch (Exception error)
		{
		}
	}

	/**
	 * Collects every .class file under dir, subdirectories included, in the order the walk visits
	 * them.
	 */
	private static List<Path> getClasses(Path dir) throws IOException
	{
		List<Path> list = new ArrayList<>();
		Files.walkFileTree(dir, new BClasses.ClassFileVisitor(list));

		return list;
	}

	/**
	 * File visitor that appends each matching path to the caller's list and always continues the
	 * walk.
	 */
	private static class ClassFileVisitor extends SimpleFileVisitor<Path>
	{
		private List<Path> pathsList;

		public ClassFileVisitor(List<Path> pathsList) {
			this.pathsList = pathsList;
		}

		@Override
		public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
		{
			// Directories and non-class resources are ignored.
			if (attrs.isRegularFile() && file.toString().endsWith(".class")) pathsList.add(file);
			return FileVisitResult.CONTINUE;
		}
	}

	/**
	 * Writes the UTF-8 byte count, not the char count, then the bytes; e.g. "é" writes length 2
	 * and two bytes. An empty string writes 0 with no payload and null writes -1, which readString
	 * maps back to "" and null.
	 */
	public static void writeString(String string, ObjectOutput out) throws IOException
	{
		if (string != null)
		{
			if (!string.isEmpty())
			{
				byte[] buffer = string.getBytes(StandardCharsets.UTF_8);

				out.writeInt(buffer.length);
				out.write(buffer);
			}
			else out.writeInt(0);
		}
		else out.writeInt(-1);
	}

	/**
	 * Elements are written from the last index down to 0; readBooleanArray fills from the last
	 * index down too, so the order survives the round trip.
	 */
	public static void writeBooleanArray(boolean[] array, ObjectOutput out) throws IOException
	{
		if (array != null)
		{
			int len = array.length;
			out.writeInt(len);

			while (--len >= 0) out.writeBoolean(array[len]);
		}
		else out.writeInt(-1);
	}

	/**
	 * Each row is written with its own length or -1 marker, so ragged arrays and null rows are
	 * kept; rows go out last to first, matching readBooleanArray2.
	 */
	public static void writeBooleanArray2(boolean[][] array, ObjectOutput out) throws IOException
	{
		if (array != null)
		{
			int len = array.length;
			out.writeInt(len);

			while (--len >= 0) writeBooleanArray(array[len], out);
		}
		else out.writeInt(-1);
	}

	/**
	 * Unlike the numeric arrays, strings are written first to last and readStringArray reads them
	 * in the same forward order.
	 */
	public static void writeStringArray(String[] string, ObjectOutput out) throws IOException
	{
		if (string != null)
		{
			out.writeInt(string.length);
			for (String element : string) writeString(element, out);
		}
		else out.writeInt(-1);
	}

	/**
	 * A zero-length array writes only the count 0.
	 */
	public static void writeByteArray(byte[] array, ObjectOutput out) throws IOException
	{
		if (array != null)
		{
			out.writeInt(array.length);
			if (array.length > 0) out.write(array);
		}
		else out.writeInt(-1);
	}

	/**
	 * Rows are written last to first, each through writeByteArray, so null rows come back as null.
	 */
	public static void writeByteArray2(byte[][] array, ObjectOutput out) throws IOException
	{
		if (array != null)
		{
			int len = array.length;
			out.writeInt(len);

			while (--len >= 0) writeByteArray(array[len], out);
		}
		else out.writeInt(-1);
	}

	/**
	 * Written in reverse index order, matching readShortArray.
	 */
	public static void writeShortArray(short[] array, ObjectOutput out) throws IOException
	{
		if (array != null)
		{
			int len = array.length;
			out.writeInt(len);

			while (--len >= 0) out.writeShort(array[len]);
		}
		else out.writeInt(-1);
	}

	public static void writeShortArray2(short[][] array, ObjectOutput out) throws IOException
	{
		if (array != null)
		{
			int len = array.length;
			out.writeInt(len);

			while (--len >= 0) writeShortArray(array[len], out);
		}
		else out.writeInt(-1);
	}

	/**
	 * Written in reverse index order, matching readIntegerArray.
	 */
	public static void writeIntegerArray(int[] array, ObjectOutput out) throws IOException
	{
		if (array != null)
		{
			int len = array.length;
			out.writeInt(len);

			while (--len >= 0) out.writeInt(array[len]);
		}
		else out.writeInt(-1);
	}

	public static void writeIntegerArray2(int[][] array, ObjectOutput out) throws IOException
	{
		if (array != null)
		{
			int len = array.length;
			out.writeInt(len);

			while (--len >= 0) writeIntegerArray(array[len], out);
		}
		else out.writeInt(-1);
	}

	/**
	 * Written in reverse index order, matching readLongArray.
	 */
	public static void writeLongArray(long[] array, ObjectOutput out) throws IOException
	{
		if (array != null)
		{
			int len = array.length;
			out.writeInt(len);

			while (--len >= 0) out.writeLong(array[len]);
		}
		else out.writeInt(-1);
	}

	public static void writeLongArray2(long[][] array, ObjectOutput out) throws IOException
	{
		if (array != null)
		{
			int len = array.length;
			out.writeInt(len);

			while (--len >= 0) writeLongArray(array[len], out);
		}
		else out.writeInt(-1);
	}

	/**
	 * Written in reverse index order, matching readDoubleArray.
	 */
	public static void writeDoubleArray(double[] array, ObjectOutput out) throws IOException
	{
		if (array != null)
		{
			int len = array.length;
			out.writeInt(len);

			while (--len >= 0) out.writeDouble(array[len]);
		}
		else out.writeInt(-1);
	}

	public static void writeDoubleArray2(double[][] array, ObjectOutput out) throws IOException
	{
		if (array != null)
		{
			int len = array.length;
			out.writeInt(len);

			while (--len >= 0) writeDoubleArray(array[len], out);
		}
		else out.writeInt(-1);
	}

	/**
	 * Writes the entry count, then per entry the key via writeString, a short type tag and the
	 * value's payload; the branch order decides the tag, so a value matching several checks uses
	 * the first.
	 */
	public static void writeJSONMap(BJSONMap map, ObjectOutput out) throws IOException
	{
		// A null map uses Integer.MIN_VALUE rather than -1 so readJSONMap can tell it apart from
		// any real size.
		if (map == null) out.writeInt(Integer.MIN_VALUE);
		else
		{
			int size = map.size();
			out.writeInt(size);

			Set<Map.Entry<String, Object>> set = map.entrySet();
			for (Map.Entry<String, Object> entry: set)
			{
				writeString(entry.getKey(), out);

				if (entry.getValue() == null)
				{
					out.writeShort(Short.MIN_VALUE); // Null
					continue;
				}
				else if (entry.getValue() instanceof Byte)
				{
					out.writeShort(-1); // Byte
					out.writeByte((byte) entry.getValue());
					continue;
				}
				else if (entry.getValue() instanceof Short)
				{
					out.writeShort(-2); // Short
					out.writeShort((short) entry.getValue());
					continue;
				}
				else if (entry.getValue() instanceof Integer)
				{
					out.writeShort(-3); // Integer
					out.writeInt((int) entry.getValue());
					continue;
				}
				else if (entry.getValue() instanceof Long)
				{
					out.writeShort(-4); // Long
					out.writeLong((long) entry.getValue());
					continue;
				}
				else if (entry.getValue() instanceof Double)
				{
					out.writeShort(-5); // Double
					out.writeDouble((double) entry.getValue());
					continue;
				}
				else if (entry.getValue() instanceof String)
				{
					out.writeShort(-6); // String
					writeString((String) entry.getValue(), out);
					continue;
				}
				else if (entry.getValue() instanceof Boolean)
				{
					out.writeShort(-7); // Boolean
					out.writeBoolean((boolean) entry.getValue());
					continue;
				}
				else if (entry.getValue() instanceof byte[])
				{
					out.writeShort(-9); // byte[]
					writeByteArray((byte[]) entry.getValue(), out);
					continue;
				}
				else if (entry.getValue() instanceof byte[][])
				{
					out.writeShort(-10); // byte[][]
					writeByteArray2((byte[][]) entry.getValue(), out);
					continue;
				}
				else if (entry.getValue() instanceof short[])
				{
					out.writeShort(-11); // short[]
					writeShortArray((short[]) entry.getValue(), out);
					continue;
				}
				else if (entry.getValue() instanceof short[][])
				{
					out.writeShort(-12); // short[][]
					writeShortArray2((short[][]) entry.getValue(), out);
					continue;
				}
				else if (entry.getValue() instanceof int[])
				{
					out.writeShort(-13); // int[]
					writeIntegerArray((int[]) entry.getValue(), out);
					continue;
				}
				else if (entry.getValue() instanceof int[][])
				{
					out.writeShort(-14); // int[][]
					writeIntegerArray2((int[][]) entry.getValue(), out);
					continue;
				}
				else if (entry.getValue() instanceof long[])
				{
					out.writeShort(-15); // long[]
					writeLongArray((long[]) entry.getValue(), out);
					continue;
				}
				else if (entry.getValue() instanceof long[][])
				{
					out.writeShort(-16); // long[][]
					writeLongArray2((long[][]) entry.getValue(), out);
					continue;
				}
				else if (entry.getValue() instanceof double[])
				{
					out.writeShort(-17); // double[]
					writeDoubleArray((double[]) entry.getValue(), out);
					continue;
				}
				else if (entry.getValue() instanceof double[][])
				{
					out.writeShort(-18); // double[][]
					writeDoubleArray2((double[][]) entry.getValue(), out);
					continue;
				}
				else if (entry.getValue() instanceof boolean[])
				{
					out.writeShort(-19); // boolean[]
					writeBooleanArray((boolean[]) entry.getValue(), out);
					continue;
				}
				else if (entry.getValue() instanceof boolean[][])
				{
					out.writeShort(-20); // boolean[][]
					writeBooleanArray2((boolean[][]) entry.getValue(), out);
					continue;
				}
				else if (entry.getValue() instanceof Byte[])
				{
					// Boxed arrays are converted to primitive arrays and reuse the primitive tags,
					// so the reader gets back byte[], short[] and so on, never the boxed form.
					out.writeShort(-9); // byte[]
					writeByteArray(BUtilities.getByteArray((Byte[]) entry.getValue()), out);
					continue;
				}
				else if (entry.getValue() instanceof Byte[][])
				{
					out.writeShort(-10); // byte[][]
					writeByteArray2(BUtilities.getByteArray((Byte[][]) entry.getValue()), out);
					continue;
				}
				else if (entry.getValue() instanceof Short[])
				{
					out.writeShort(-11); // short[]
					writeShortArray(BUtilities.getShortArray((Short[]) entry.getValue()), out);
					continue;
				}
				else if (entry.getValue() instanceof Short[][])
				{
					out.writeShort(-12); // short[][]
					writeShortArray2(BUtilities.getShortArray((Short[][]) entry.getValue()), out);
					continue;
				}
				else if (entry.getValue() instanceof Integer[])
				{
					out.writeShort(-13); // int[]
					writeIntegerArray(BUtilities.getIntegerArray((Integer[]) entry.getValue()), out);
					continue;
				}
				else if (entry.getValue() instanceof Integer[][])
				{
					out.writeShort(-14); // int[][]
					writeIntegerArray2(BUtilities.getIntegerArray((Integer[][]) entry.getValue()), out);
					continue;
				}
				else if (entry.getValue() instanceof Long[])
				{
					out.writeShort(-15); // long[]
					writeLongArray(BUtilities.getLongArray((Long[]) entry.getValue()), out);
					continue;
				}
				else if (entry.getValue() instanceof Long[][])
				{
					out.writeShort(-16); // long[][]
					writeLongArray2(BUtilities.getLongArray((Long[][]) entry.getValue()), out);
					continue;
				}
				else if (entry.getValue() instanceof Double[])
				{
					out.writeShort(-17); // double[]
					writeDoubleArray(BUtilities.getDoubleArray((Double[]) entry.getValue()), out);
					continue;
				}
				else if (entry.getValue() instanceof Double[][])
				{
					out.writeShort(-18); // double[][]
					writeDoubleArray2(BUtilities.getDoubleArray((Double[][]) entry.getValue()), out);
					continue;
				}
				else if (entry.getValue() instanceof Boolean[])
				{
					out.writeShort(-19); // boolean[]
					writeBooleanArray(BUtilities.getBooleanArray((Boolean[]) entry.getValue()), out);
					continue;
				}
				else if (entry.getValue() instanceof Boolean[][])
				{
					out.writeShort(-20); // boolean[][]
					writeBooleanArray2(BUtilities.getBooleanArray((Boolean[][]) entry.getValue()), out);
					continue;
				}
				else if (entry.getValue() instanceof String[])
				{
					// Checked before the generic Object[] branch, since a String[] is also an
					// Object[].
					out.writeShort(-21); // String[]
					writeStringArray((String[]) entry.getValue(), out);
					continue;
				}
				else if (entry.getValue().getClass().equals(BJSONMap.class))
				{
					out.writeShort(-8); // JSONMap
					writeJSONMap((BJSONMap) entry.getValue(), out);
					continue;
				}
				else if (entry.getValue() instanceof Object[])
				{
					// An Object[] gets the compact -32767 encoding only if its first element is
					// non-null, all non-null elements are Externalizable of exactly that element's
					// class, and that class has a positive CLASS_ID; otherwise it falls through to
					// the checks below.
					Object[] objects = (Object[]) entry.getValue();

					if (objects.length > 0 && objects[0] != null)
					{
						boolean fExternalizable = true;
						boolean fSameType = true;
						boolean fNullObject = false;

						for (int i = 0; i < objects.length; i++)
						{
							Object object = objects[i];

							if (object != null)
							{
								if (!(object instanceof Externalizable))
								{
									fExternalizable = false;
									break;
								}

								try
								{
									// Compares each element's runtime class to the first
									// element's, so subclasses count as a different type.
									if (fSameType && !objects[0].getClass().equals(object.getClass())) fSameType = false;
								}
								catch (Exception error)
								{
								}
							}
							else if (!fNullObject) fNullObject = true;
						}

						if (fSameType && fExternalizable)
						{
							short classID = 0;

							// Reads a static CLASS_ID field as a short; if it is missing or
							// unreadable the id stays 0 and the compact form is skipped.
							try { classID = objects[0].getClass().getField("CLASS_ID").getShort(null); } catch (Exception error) {}

							if (classID > 0)
							{
								// Header order, which readJSONMap mirrors: tag, class id, element
								// count, then a flag byte whose 0x80 bit says a null bitmap
								// follows.
								out.writeShort(-32767); // Externalizable[]
								out.writeShort(classID);
								out.writeInt(objects.length);
								out.writeByte(fNullObject ? (byte) 0x80 : 0);

								if (fNullObject)
								{
									byte bits = 0;

									// With nulls present, the elements are sent in blocks of 8,
									// each preceded by a byte whose bit (i % 8) is set when
									// element i is non-null; e.g. [A, null, B] gives the byte
									// 0b101 = 5, then A and B.
									for (int i = 0; i < objects.length; i++)
									{
										// at the start of each block of 8, write a byte flagging the non-null elements
										if (i % 8 == 0)
										{
											// Scans ahead to the end of the current block of 8 or
											// of the array to build its bitmap byte, then rewinds
											// i to the block start so the outer loop writes that
											// block's elements.
											for (; i < objects.length; i++)
											{
												if (objects[i] != null) bits |= (1 << (i % 8));

												// For 10 elements this writes a byte at i = 7 and
												// rewinds to 0, then at i = 9 (the last element) and
												// rewinds to 8.
												if ((i + 1) == objects.length || (i > 0 && ((i + 1) % 8) == 0))
												{
													out.writeByte(bits);
													bits = 0;
													i -= i % 8;
													break;
												}
											}
										}

										// Null elements write nothing; the reader learns of them
										// from the bitmap.
										if (objects[i] != null) ((Externalizable) objects[i]).writeExternal(out);
									}
								}
								else
								{
									// With no nulls, elements are written back to back with no
									// bitmap.
									for (Object object: objects) ((Externalizable) object).writeExternal(out);
								}

								continue;
							}
						}
					}
				}

				// A single Externalizable whose class has a positive CLASS_ID is tagged with that
				// id, so ids must stay clear of the negative built-in tags and the reader must
				// find the id in MAP.
				if (entry.getValue() instanceof Externalizable)
				{
					short classID = 0;

					try { classID = entry.getValue().getClass().getField("CLASS_ID").getShort(null); } catch (Exception error) {}

					if (classID > 0)
					{
						out.writeShort(classID); // Externalizable
						((Externalizable) entry.getValue()).writeExternal(out);
						continue;
					}
				}

				// Everything else, including arrays that did not qualify above, is tagged
				// Short.MIN_VALUE + 2 and written with writeObject.
				out.writeShort(Short.MIN_VALUE + 2); // Object

				out.writeObject(entry.getValue());
			}
		}
	}

	/**
	 * Reads the int written by writeString: -1 gives null, 0 gives "", otherwise that many UTF-8
	 * bytes; any other negative length makes the array allocation throw
	 * NegativeArraySizeException.
	 */
	public static String readString(ObjectInput in) throws IOException
	{
		int len = in.readInt();
		switch (len)
		{
			case -1:
				return null;
			case 0:
				return "";
			default:
				byte[] buffer = new byte[len];
				in.readFully(buffer);
				return new String(buffer, StandardCharsets.UTF_8);
		}
	}

	/**
	 * Reads a length and bytes written by writeByteArray, with -1 as null and 0 as an empty array.
	 */
	public static byte[] readByteArray(ObjectInput in) throws IOException
	{
		int len = in.readInt();
		switch (len)
		{
			case -1:
				return null;
			case 0:
				return new byte[0];
			default:
				// Above 131072 bytes the data is read in chunks into a ByteArrayOutputStream, so
				// memory grows with the bytes actually received; e.g. 307200 bytes come in chunks
				// of 131072, 131072 and 45056.
				if (len > MAX_BYTE_ARRAY_SIZE)
				{
					ByteArrayOutputStream baos = new ByteArrayOutputStream(MAX_BYTE_ARRAY_SIZE);

					while (len > 0)
					{
						byte[] buffer = new byte[Math.min(len, MAX_BYTE_ARRAY_SIZE)];
						in.readFully(buffer);
						baos.write(buffer);
						len -= buffer.length;
					}

					return baos.toByteArray();
				}
				else
				{
					byte[] array = new byte[len];
					in.readFully(array);
					return array;
				}
		}
	}

	/**
	 * Rows are filled from the last index down, matching the reverse order of writeByteArray2.
	 */
	public static byte[][] readByteArray2(ObjectInput in) throws IOException
	{
		int len = in.readInt();
		switch (len)
		{
			case -1:
				return null;
			case 0:
				return new byte[0][];
			default:
				byte[][] array = new byte[len][];
				while (--len >= 0) array[len] = readByteArray(in);
				return array;
		}
	}

	/**
	 * Fills from the last index down to mirror writeBooleanArray's reverse order.
	 */
	public static boolean[] readBooleanArray(ObjectInput in) throws IOException
	{
		int len = in.readInt();
		switch (len)
		{
			case -1:
				return null;
			case 0:
				return new boolean[0];
			default:
				boolean[] array = new boolean[len];
				while (--len >= 0) array[len] = in.readBoolean();
				return array;
		}
	}

	public static boolean[][] readBooleanArray2(ObjectInput in) throws IOException
	{
		int len = in.readInt();
		switch (len)
		{
			case -1:
				return null;
			case 0:
				return new boolean[0][];
			default:
				boolean[][] array = new boolean[len][];
				while (--len >= 0) array[len] = readBooleanArray(in);
				return array;
		}
	}

	/**
	 * Reads strings first to last, the same order writeStringArray uses.
	 */
	public static String[] readStringArray(ObjectInput in) throws IOException
	{
		int len = in.readInt();
		switch (len)
		{
			case -1:
				return null;
			case 0:
				return new String[0];
			default:
				String[] array = new String[len];
				for (int i = 0; i < len; i++) array[i] = readString(in);
				return array;
		}
	}

	public static short[] readShortArray(ObjectInput in) throws IOException
	{
		int len = in.readInt();
		switch (len)
		{
			case -1:
				return null;
			case 0:
				return new short[0];
			default:
				short[] array = new short[len];
				while (--len >= 0) array[len] = in.readShort();
				return array;
		}
	}

	public static short[][] readShortArray2(ObjectInput in) throws IOException
	{
		int len = in.readInt();
		switch (len)
		{
			case -1:
				return null;
			case 0:
				return new short[0][];
			default:
				short[][] array = new short[len][];
				while (--len >= 0) array[len] = readShortArray(in);
				return array;
		}
	}

	public static int[] readIntegerArray(ObjectInput in) throws IOException
	{
		int len = in.readInt();
		switch (len)
		{
			case -1:
				return null;
			case 0:
				return new int[0];
			default:
				int[] array = new int[len];
				while (--len >= 0) array[len] = in.readInt();
				return array;
		}
	}

	public static int[][] readIntegerArray2(ObjectInput in) throws IOException
	{
		int len = in.readInt();
		switch (len)
		{
			case -1:
				return null;
			case 0:
				return new int[0][];
			default:
				int[][] array = new int[len][];
				while (--len >= 0) array[len] = readIntegerArray(in);
				return array;
		}
	}

	public static long[] readLongArray(ObjectInput in) throws IOException
	{
		int len = in.readInt();
		switch (len)
		{
			case -1:
				return null;
			case 0:
				return new long[0];
			default:
				long[] array = new long[len];
				while (--len >= 0) array[len] = in.readLong();
				return array;
		}
	}

	public static long[][] readLongArray2(ObjectInput in) throws IOException
	{
		int len = in.readInt();
		switch (len)
		{
			case -1:
				return null;
			case 0:
				return new long[0][];
			default:
				long[][] array = new long[len][];
				while (--len >= 0) array[len] = readLongArray(in);
				return array;
		}
	}

	public static double[] readDoubleArray(ObjectInput in) throws IOException
	{
		int len = in.readInt();
		switch (len)
		{
			case -1:
				return null;
			case 0:
				return new double[0];
			default:
				double[] array = new double[len];
				while (--len >= 0) array[len] = in.readDouble();
				return array;
		}
	}

	public static double[][] readDoubleArray2(ObjectInput in) throws IOException
	{
		int len = in.readInt();
		switch (len)
		{
			case -1:
				return null;
			case 0:
				return new double[0][];
			default:
				double[][] array = new double[len][];
				while (--len >= 0) array[len] = readDoubleArray(in);
				return array;
		}
	}

	/**
	 * Inverse of writeJSONMap: reads a count, then for each entry a key, a short tag and the
	 * payload that tag implies; any tag it does not recognize leaves the value null while still
	 * storing the key.
	 */
	public static BJSONMap readJSONMap(ObjectInput in) throws IOException
	{
		int size = in.readInt();
		switch (size)
		{
			// Integer.MIN_VALUE is the null-map marker from writeJSONMap.
			case Integer.MIN_VALUE:
				return null;
			case 0:
				return new BJSONMap();
			default:
				BJSONMap map = new BJSONMap();

				short type = 0;
				String key = null;
				Object value = null;

				while (--size >= 0)
				{
					key = readString(in);
					type = in.readShort();
					// Reset per entry so a value from a previous entry cannot leak into one whose
					// tag yields nothing.
					value = null;

					switch (type)
					{
						case Short.MIN_VALUE:
							break; // Null
						case Short.MIN_VALUE + 2:
							// Deserialization failures are swallowed and the entry is stored with
							// a null value.
							try { value = in.readObject(); } catch (Exception error) {} // Object
							break;
						case -1:
							value = in.readByte(); break; // Byte
						case -2:
							value = in.readShort(); break; // Short
						case -3:
							value = in.readInt(); break; // Integer
						case -4:
							value = in.readLong(); break; // Long
						case -5:
							value = in.readDouble(); break; // Double
						case -6:
							value = readString(in); break; // String
						case -7:
							value = in.readBoolean(); break; // Boolean
						case -8:
							value = readJSONMap(in); break; // JSONMap
						case -9:
							value = readByteArray(in); break; // byte[]
						case -10:
							value = readByteArray2(in); break; // byte[][]
						case -11:
							value = readShortArray(in); break; // short[]
						case -12:
							value = readShortArray2(in); break; // short[][]
						case -13:
							value = readIntegerArray(in); break; // int[]
						case -14:
							value = readIntegerArray2(in); break; // int[][]
						case -15:
							value = readLongArray(in); break; // long[]
						case -16:
							value = readLongArray2(in); break; // long[][]
						case -17:
							value = readDoubleArray(in); break; // double[]
						case -18:
							value = readDoubleArray2(in); break; // double[][]
						case -19:
							value = readBooleanArray(in); break; // boolean[]
						case -20:
							value = readBooleanArray2(in); break; // boolean[][]
						case -21:
							value = readStringArray(in); break; // String[]
						// Reads the class id, element count and flag byte in the order
						// writeJSONMap wrote them.
						case -32767: // Externalizable[]
							short classID = in.readShort();
							int arrayLength = in.readInt();
							byte flags = in.readByte();

							// The 0x80 bit of the flag byte tells whether per-block null bitmaps
							// are interleaved with the elements.
							boolean hasNull = (flags & (byte) 0x80) == (byte) 0x80;

							if (hasNull)
							{
								// An id not found in MAP leaves the value null.
								Class classB = MAP.get(classID);
								if (classB != null)
								{
									value = Array.newInstance(classB, arrayLength);

									byte bits = 0;

									for (int i = 0; i < arrayLength; i++)
									{
										// A fresh bitmap byte is read before elements 0, 8, 16 and
										// so on; only elements whose bit is set are read, so unset
										// slots stay null in the new array.
										if (i % 8 == 0) bits = in.readByte();
										if ((bits & (1 << (i % 8))) == (1 << (i % 8)))
										{
											try
											{
												// Each element is built with the class's no-argument
												// constructor and then fills itself from the stream;
												// if that throws, the slot is left null.
												Object object = classB.getDeclaredConstructor().newInstance();
												((Externalizable) object).readExternal(in);
												Array.set(value, i, object);
											}
											catch (Exception error)
											{
											}
										}
									}
								}
								break;
							}
							else
							{
								Class classB = MAP.get(classID);
								if (classB != null)
								{
									// Without nulls, every slot is read in order with no bitmap
									// bytes.
									value = Array.newInstance(classB, arrayLength);

									for (int i = 0; i < arrayLength; i++)
									{
										try
										{
											Object object = classB.getDeclaredConstructor().newInstance();
											((Externalizable) object).readExternal(in);
											Array.set(value, i, object);
										}
										catch (Exception error)
										{
										}
									}
								}

								break;
							}
						default:
							// Positive tags are CLASS_ID values of single Externalizable objects;
							// the instance comes from MAP through the no-argument constructor, and
							// any exception leaves the value null.
							if (type > 0)
							{
								Class classB = MAP.get(type);
								if (classB != null)
								{
									try
									{
										value = classB.getDeclaredConstructor().newInstance();
										if (value instanceof Externalizable) ((Externalizable) value).readExternal(in);
									}
									catch (Exception error)
									{
									}
								}

								break;
							}
					}

					// A duplicate key read later replaces the earlier value.
					map.put(key, value);
				}

				return map;
		}
	}

	/**
	 * Estimates a boxed Short as header plus 2 bytes, rounded up to a multiple of 8: 16 + 2 = 18
	 * becomes 24 on 64-bit, 8 + 2 = 10 becomes 16 on 32-bit.
	 */
	public static int sizeOf(Short object)
	{
		if (object == null) return 0;
		else
		{
			int size = (DATA_MODEL == 32) ? 8 : 16;// Object
			size += 2; // short
			// 8 * ((size + 7) / 8) rounds up to the next multiple of 8 using integer division.
			return 8 * ((size + 7) / 8);
		}
	}

	public static int sizeOf(Integer object)
	{
		if (object == null) return 0;
		else
		{
			int size = (DATA_MODEL == 32) ? 8 : 16;// Object
			size += 4; // int
			return 8 * ((size + 7) / 8);
		}
	}

	public static int sizeOf(Long object)
	{
		if (object == null) return 0;
		else
		{
			int size = (DATA_MODEL == 32) ? 8 : 16;// Object
			size += 8; // long
			return 8 * ((size + 7) / 8);
		}
	}

	public static int sizeOf(Double object)
	{
		if (object == null) return 0;
		else
		{
			int size = (DATA_MODEL == 32) ? 8 : 16;// Object
			size += 8; // double
			return 8 * ((size + 7) / 8);
		}
	}

	/**
	 * Adds header, an int field, a char[] reference, char[] overhead and 2 bytes per char, then
	 * rounds; "abc" on 64-bit gives 16 + 4 + 8 + 24 + 6 = 58, rounded to 64.
	 */
	public static int sizeOf(String object)
	{
		if (object == null) return 0;
		else
		{
			int size = (DATA_MODEL == 32) ? 8 : 16;// Object
			size += 4; // int
			size += (DATA_MODEL == 32) ? 4 : 8; // char[] reference
			size += (DATA_MODEL == 32) ? 12 : 24; // char[] overhead
			size += object.length() * 2; // chars
			return 8 * ((size + 7) / 8);
		}
	}

	/**
	 * Array overhead plus each string's own estimate plus one reference per slot; null elements
	 * count only their reference, and the total is not rounded.
	 */
	public static int sizeOf(String[] array)
	{
		if (array == null) return 0;
		else
		{
			int size = (DATA_MODEL == 32) ? 12 : 24; // String[] overhead
			for (String object : array) size += sizeOf(object);
			return size + ((DATA_MODEL == 32) ? 4 : 8) * array.length; // String[] elements
		}
	}

	/**
	 * Array estimates add overhead to the raw element bytes without rounding up to 8.
	 */
	public static int sizeOf(byte[] array)
	{
		if (array == null) return 0;
		else return ((DATA_MODEL == 32) ? 12 : 24) + array.length; // byte[] overhead + bytes
	}

	public static int sizeOf(short[] array)
	{
		if (array == null) return 0;
		else  return ((DATA_MODEL == 32) ? 12 : 24) + (array.length * 2); // short[] overhead + shorts
	}

	public static int sizeOf(int[] array)
	{
		if (array == null) return 0;
		else  return ((DATA_MODEL == 32) ? 12 : 24) + (array.length * 4); // int[] overhead + ints
	}

	public static int sizeOf(long[] array)
	{
		if (array == null) return 0;
		else  return ((DATA_MODEL == 32) ? 12 : 24) + (array.length * 8); // long[] overhead + longs
	}

	public static int sizeOf(double[] array)
	{
		if (array == null) return 0;
		else  return ((DATA_MODEL == 32) ? 12 : 24) + (array.length * 8); // double[] overhead + doubles
	}

	/**
	 * Header, one reference, a long and a fixed 18 bytes, rounded up; on 64-bit 16 + 8 + 8 + 18 =
	 * 50 becomes 56.
	 */
	public static int sizeOf(Date object)
	{
		if (object == null) return 0;
		else
		{
			int size = (DATA_MODEL == 32) ? 8 : 16;// Object
			size += (DATA_MODEL == 32) ? 4 : 8; // reference
			size += 8; // long
			size += 18;
			return 8 * ((size + 7) / 8);
		}
	}

	/**
	 * Dispatches on runtime type to the overloads above; BObject values report their own size, and
	 * any other type, such as Byte, Boolean or a boolean[], counts as 0.
	 */
	public static int sizeOf(Object object)
	{
		if (object == null) return 0;
		else if (object instanceof Short) return sizeOf((Short) object);
		else if (object instanceof Integer) return sizeOf((Integer) object);
		else if (object instanceof Long) return sizeOf((Long) object);
		else if (object instanceof Double) return sizeOf((Double) object);
		else if (object instanceof String) return sizeOf((String) object);
		else if (object instanceof String[]) return sizeOf((String[]) object);
		else if (object instanceof byte[]) return sizeOf((byte[]) object);
		else if (object instanceof short[]) return sizeOf((short[]) object);
		else if (object instanceof int[]) return sizeOf((int[]) object);
		else if (object instanceof long[]) return sizeOf((long[]) object);
		else if (object instanceof double[]) return sizeOf((double[]) object);
		else if (object instanceof Date) return sizeOf((Date) object);
		else if (object instanceof BObject) return ((BObject) object).sizeOf();
		else return 0;
	}
}
