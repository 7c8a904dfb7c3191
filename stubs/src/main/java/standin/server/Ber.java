/*
 * Part of the stand-in for the directory server (a host program that is not
 * rebuilt): a small BER codec, as much as LDAPv3 messages need.
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One BER element: its tag and its value octets.
 */
final class Ber
{
  final int tag;
  final byte[] value;

  Ber(final int tag, final byte[] value)
  {
    this.tag = tag;
    this.value = value;
  }

  /**
   * Reads one element from a stream.
   *
   * @return the element, or null at the end of the stream
   */
  static Ber read(final InputStream in) throws IOException
  {
    final int tag = in.read();
    if (tag < 0)
    {
      return null;
    }
    int length = readByte(in);
    // Only the definite length form with one to four length octets is read, and the tag is always
    // one octet, unlike BER, which also allows the indefinite length form and tags of more octets.
    if ((length & 0x80) != 0)
    {
      final int n = length & 0x7F;
      if (n == 0 || n > 4)
      {
        throw new IOException("Unsupported BER length");
      }
      length = 0;
      for (int i = 0; i < n; i++)
      {
        length = (length << 8) | readByte(in);
      }
    }
    final byte[] value = in.readNBytes(length);
    if (value.length != length)
    {
      throw new EOFException();
    }
    return new Ber(tag, value);
  }

  private static int readByte(final InputStream in) throws IOException
  {
    final int b = in.read();
    if (b < 0)
    {
      throw new EOFException();
    }
    return b;
  }

  /** The elements inside this constructed element. */
  List<Ber> children() throws IOException
  {
    final List<Ber> list = new ArrayList<>();
    final java.io.ByteArrayInputStream in =
        new java.io.ByteArrayInputStream(value);
    Ber b;
    while ((b = read(in)) != null)
    {
      list.add(b);
    }
    return list;
  }

  String string()
  {
    return new String(value, StandardCharsets.UTF_8);
  }

  long integer()
  {
    long v = value.length > 0 && value[0] < 0 ? -1 : 0;
    for (final byte b : value)
    {
      v = (v << 8) | (b & 0xFF);
    }
    return v;
  }

  boolean bool()
  {
    return value.length > 0 && value[0] != 0;
  }

  /** Encodes this element with its tag and length. */
  byte[] encode()
  {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(tag);
    final int len = value.length;
    if (len < 0x80)
    {
      out.write(len);
    }
    else
    {
      int n = len > 0xFFFFFF ? 4 : len > 0xFFFF ? 3 : len > 0xFF ? 2 : 1;
      out.write(0x80 | n);
      for (int i = n - 1; i >= 0; i--)
      {
        out.write(len >> (8 * i));
      }
    }
    out.writeBytes(value);
    return out.toByteArray();
  }

  static Ber str(final int tag, final String s)
  {
    return new Ber(tag, s == null ? new byte[0]
        : s.getBytes(StandardCharsets.UTF_8));
  }

  static Ber str(final String s)
  {
    return str(0x04, s);
  }

  static Ber integer(final int tag, final long v)
  {
    int n = 1;
    while (n < 8 && (v >> (8 * n - 1)) != 0 && (v >> (8 * n - 1)) != -1)
    {
      n++;
    }
    final byte[] b = new byte[n];
    for (int i = 0; i < n; i++)
    {
      b[i] = (byte) (v >> (8 * (n - 1 - i)));
    }
    return new Ber(tag, b);
  }

  static Ber seq(final int tag, final List<Ber> elements)
  {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (final Ber e : elements)
    {
      out.writeBytes(e.encode());
    }
    return new Ber(tag, out.toByteArray());
  }

  static Ber seq(final int tag, final Ber... elements)
  {
    return seq(tag, List.of(elements));
  }
}
