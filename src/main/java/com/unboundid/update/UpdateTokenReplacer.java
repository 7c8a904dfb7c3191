package com.unboundid.update;

import com.unboundid.messages.TokenReplacer;
import com.unboundid.update.quicksetup.Installation;

import java.io.IOException;
import java.util.Properties;

/**
 * Replaces the product tokens of message texts, such as ${PRODUCT_NAME}, with the product
 * properties of the distribution that runs the update. Before an installation is set, texts pass
 * unchanged.
 */
public final class UpdateTokenReplacer implements TokenReplacer
{
  /**
   * The replacer that all update messages share.
   */
  public static final UpdateTokenReplacer INSTANCE = new UpdateTokenReplacer();

  /**
   * The tokens that message texts may hold, each named as its product property.
   */
  private static final String[] TOKENS = {
      "PRODUCT_NAME", "SHORT_NAME", "VENDOR_NAME", "SHORT_VENDOR_NAME", "BASE_NAME" };

  private volatile Properties productProperties;



  private UpdateTokenReplacer()
  {
    // No implementation is required.
  }



  /**
   * Takes the product properties of an installation for the tokens.
   *
   * @param  installation  The installation whose product the messages name.
   *
   * @throws  IOException  If its product properties cannot be read.
   */
  public void setInstallation(Installation installation) throws IOException
  {
    Properties properties = installation.getProductProperties();
    if (properties == null)
    {
      throw new IOException("No product properties in " + installation);
    }
    productProperties = properties;
  }



  /**
   * {@inheritDoc}
   */
  @Override
  public String replaceTokens(String text)
  {
    Properties properties = productProperties;
    if (properties == null || text == null)
    {
      return text;
    }
    for (String token : TOKENS)
    {
      String value = properties.getProperty(token);
      if (value != null)
      {
        text = text.replace("${" + token + "}", value);
      }
    }
    return text;
  }
}
