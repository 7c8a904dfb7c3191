package com.unboundid.update.directory.server.admin.client.ldap;

import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.migrate.jndi.JNDIConverter;
import com.unboundid.ldif.LDIFAddChangeRecord;
import com.unboundid.ldif.LDIFChangeRecord;
import com.unboundid.ldif.LDIFDeleteChangeRecord;
import com.unboundid.ldif.LDIFException;
import com.unboundid.ldif.LDIFModifyChangeRecord;
import com.unboundid.ldif.LDIFReader;
import com.unboundid.ldif.LDIFWriter;
import com.unboundid.messages.Message;
import com.unboundid.messages.MessageBuilder;
import com.unboundid.update.quicksetup.Installation;
import com.unboundid.update.quicksetup.util.ExternalTools;
import com.unboundid.update.quicksetup.util.OperationOutput;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.ldap.Control;
import javax.naming.ldap.LdapName;

/**
 * This class provides an adaptor that mimics a JNDI LdapContext using
 * LDIF read from a file.
 */
public class LDIFContextAdaptor
{
    /** Standard JDK logger. */
    private static final Logger log =
            Logger.getLogger(LDIFContextAdaptor.class.getName());

    // Config.ldif file for the server, which is the source for the structure
    // information about the DIT.
    private File configLdif;

    // The last modified time of the config ldif - for detecting changes
    private long lastModified;

    // The last length of the config ldif - for detecting changes
    private long lastLength;

    // The map of DN to Entry from the ldif file.
    private Map<DN, Entry> entries;

    // Holds tools information for use in server ldifmodify calls.
    private ExternalTools tools;

    /**
     * Creates a new LDIF context adaptor.
     *
     * @param install  a local installation
     *
     * @param configLdif  the config ldif file
     */
    public LDIFContextAdaptor(final Installation install,
                              final File configLdif)
    {
        // A null file fails here with IllegalArgumentException before tools is created, so
        // configLdif is never null on a constructed adaptor.
        setConfigFile(configLdif);
        this.tools = new ExternalTools(install);
    }

    /**
     * Retrieves the config ldif file backing this adaptor.
     *
     * @return  the config ldif file
     */
    public File getConfigurationFile()
    {
        return configLdif;
    }

    /**
     * Adds an entry with the given attributes to the ldif file.
     *
     * @param dn  the name of the new entry
     * @param attributes  the attributes of the new entry
     * @param controls  ignored
     *
     * @throws NamingException  if the entry cannot be added
     */
    public void createEntry(final LdapName dn,
                            final Attributes attributes,
                            final Control... controls)
        throws NamingException
    {
        // The controls are never read; the add reaches the ldif only through modifyLdif.
        Attribute[] attrs =
                JNDIConverter.convertAttributes(attributes);
        LDIFAddChangeRecord addRec =
                new LDIFAddChangeRecord(createDnFromLdapName(dn).toString(),
                                        attrs);
        modifyLdif(addRec);
    }

    /**
     * Deletes the entry and all of its descendants from the ldif file.
     *
     * @param dn  the root of the subtree to delete
     * @param validateOnly  if true, nothing is deleted
     *
     * @throws NamingException  if the subtree cannot be deleted
     */
    public void deleteSubtree(final LdapName dn,
                              final boolean validateOnly)
           throws NamingException
    {
        // This check matters for the recursion. listEntries returns descendants at every depth, so
        // a grandchild is reached both through its parent and directly. Once it has been deleted,
        // the second visit finds nothing and does nothing. In validate-only mode nothing is
        // removed, so deep entries are walked more than once.
        if (entryExists(dn))
        {
            Collection<LdapName> children =
                  listEntries(dn, "(objectclass=*)");
            if (children != null)
            {
                // Descendants are always deleted before the entry itself, so each delete record
                // names an entry that has no children left when it is applied.
                for (LdapName child : children)
                {
                    deleteSubtree(child, validateOnly);
                }
            }
            if (!validateOnly)
            {
		        // Each delete rewrites the whole config file through modifyLdif, so a subtree of n
		        // entries costs n ldifModify runs.
		        LDIFDeleteChangeRecord delRec =
		                new LDIFDeleteChangeRecord(
		                        createDnFromLdapName(dn).toString());
		        modifyLdif(delRec);
            }
        }
    }

    /**
     * Determines whether an entry exists in the ldif file. The root DN
     * always exists.
     *
     * @param ldapName  the name of the entry
     *
     * @return  true if the entry exists
     *
     * @throws NamingException  if the entries cannot be loaded
     */
    public boolean entryExists(final LdapName ldapName)
           throws NamingException
    {
        DN dn = createDnFromLdapName(ldapName);

        // The root DN has no RDNs and counts as present without loading the file.
        if (dn.getRDNs().length == 0)
        {
            return true;
        }

        // Any failure while loading, unchecked ones included, is logged and rethrown as a
        // NamingException that keeps only the message.
        try
        {
            Map<DN, Entry> entries = getEntries();
            return (entries.get(dn) != null);
        }
        catch(Exception e)
        {
            log.log(Level.SEVERE,
                    "Failed to load entries", e);
            throw new NamingException(
                    "Failed to load entries from " +
                         configLdif.getPath() +
                         ": " + e.getMessage());
        }
    }

    /**
     * Lists the names of all descendants of an entry that match a filter.
     *
     * @param ldapName  the name of the parent entry
     * @param filterStr  the filter, or null to match all entries
     *
     * @return  the names of the matching descendants
     *
     * @throws NamingException  if the filter is invalid or the entries
     *                          cannot be loaded
     */
    public Collection<LdapName> listEntries(final LdapName ldapName,
                                            final String filterStr)
           throws NamingException
    {
        DN parentDn = createDnFromLdapName(ldapName);

        List<LdapName> childNames =
          new ArrayList<LdapName>();

        Filter filter;
        try
        {
            // A null filter matches every entry.
            if (filterStr != null)
            {
                filter = Filter.create(filterStr);
            }
            else
            {
                filter = Filter.create("(objectclass=*)");
            }
        }
        catch(LDAPException e)
        {
            throw new NamingException(
                "Invalid LDAP filter " + filterStr);
        }

        Map<DN, Entry> entries = getEntries();
        // Names come back in HashMap order, so callers get no parent-before-child ordering.
        for (DN dn : entries.keySet())
        {
            // false leaves out the parent itself; descendants at every depth match, not only
            // direct children.
            if (dn.isDescendantOf(parentDn, false))
            {
                Entry entry = null;
                try
                {
                    entry = entries.get(dn);
                    if (filter.matchesEntry(entry))
                    {
                        childNames.add(new LdapName(dn.toString()));
                    }
                }
                catch(LDAPException le)
                {
                    // An entry the filter cannot be evaluated against is logged and left out, and
                    // the listing carries on.
                    log.log(Level.SEVERE,
                            "Error matching entry " + entry +
                            " to " + filter);
                }
            }
        }
        return childNames;
    }

    /**
     * Replaces the values of the given attributes of an entry.
     *
     * @param dn  the name of the entry
     * @param modAttrs  the attributes to replace
     * @param controls  ignored
     *
     * @throws NamingException  if the entry cannot be modified
     */
    public void modifyEntry(final LdapName dn,
                            final Attributes modAttrs,
                            final Control... controls)
           throws NamingException
    {
        Attribute[] attrs =
                JNDIConverter.convertAttributes(modAttrs);

        // Every attribute becomes a REPLACE of all its values. Under LDAP modify rules, a replace
        // with no values removes the attribute.
        List<Modification> mods = new ArrayList<Modification>();
        for (Attribute attr : attrs)
        {
            mods.add(new Modification(
                    ModificationType.REPLACE,
                    attr.getName(),
                    attr.getValues()));
        }

        LDIFModifyChangeRecord modRec =
                new LDIFModifyChangeRecord(
                        createDnFromLdapName(dn).toString(), mods);
        modifyLdif(modRec);
    }

    /**
     * Reads the attributes of an entry.
     *
     * @param ldapName  the name of the entry
     * @param attrIds  the lower case names of the attributes to return, or
     *                 null or empty for all attributes
     *
     * @return  the attributes of the entry
     *
     * @throws NamingException  if the entry does not exist or the entries
     *                          cannot be loaded
     */
    public Attributes readEntry(final LdapName ldapName,
                                final Collection<String> attrIds)
           throws NamingException
    {
        DN dn = createDnFromLdapName(ldapName);
        Map<DN, Entry> entries = getEntries();
        Entry entry = entries.get(dn);
        if (entry == null)
        {
            throw new NameNotFoundException("Entry " + ldapName +
                  " does not exist");
        }

        // This copies the entry's attributes so the filtering below works on a separate list.
        Collection<Attribute> allAttributes =
                new ArrayList<Attribute>(entry.getAttributes());

        Collection<Attribute> filteredAttributes =
          new ArrayList<Attribute>();
        if (attrIds == null || attrIds.isEmpty())
        {
            filteredAttributes = allAttributes;
        }
        else
        {
            for (Attribute attr : allAttributes)
            {
                // Only the entry's attribute name is lowercased, so attrIds must already be lower
                // case; an id with capitals never matches.
                if (attrIds.contains(attr.getName().toLowerCase()))
                {
                    filteredAttributes.add(attr);
                }
            }
        }

        if (filteredAttributes == null)
        {
            return null;
        }
        return JNDIConverter.convertAttributes(filteredAttributes);
    }

    public void unbind()
    {
        // Nothing is held open, so there is nothing to release.
    }

    /**
     * Gets a map of DN to entries from the ldif file, if the file has changed
     * then the map is reloaded.
     *
     * @return  a map of DN to entries
     *
     * @throws NamingException  is the file cannot be loaded
     */
    private Map<DN, Entry> getEntries()
        throws NamingException
    {
        // The cached map is reused until the file's modification time or length changes, or the
        // file is missing. modifyLdif marks the map as no longer current, so the next call rereads
        // the file.
        if (isCurrent())
        {
            return entries;
        }

        if (configLdif != null)
        {
            entries = loadEntriesFromFile(configLdif);
        }

        return entries;
    }


    /**
     * Loads entries from the given LDIF file.
     *
     * @param configLdif  the ldif to load
     *
     * @return  a map of DN to LDIF entries read from the file
     *
     * @throws NamingException  is an error occurs
     */
   synchronized private Map<DN,Entry>
       loadEntriesFromFile(final File configLdif)
           throws NamingException
   {
        // A fresh map is built and only the caller assigns it to the field, so a failed load
        // leaves the previous entries in place.
        Map<DN, Entry> entries =
          new HashMap<DN, Entry>();
        LDIFReader reader;
        try
        {
            reader = new LDIFReader(configLdif);
        }
        catch(IOException e)
        {
            throw new NamingException(
                    "Failed to create LDIF reader for " +
                    configLdif.getPath());
        }

        Entry entry = null;
        while (true)
        {
            try
            {
                entry = reader.readEntry();
            }
            catch (LDIFException ldife)
            {
                // If it's recoverable, then try to read further.
                if (ldife.mayContinueReading())
                {
                    // A recoverable error skips only the bad entry; the rest of the file is still
                    // read.
                    log.log(Level.WARNING, "Error reading LDIF entry: " +
                                      ldife.getMessage());
                    continue;
                }

                // Otherwise, potentially the reader is corrupted so throw.
                throw new NamingException(
                        "LDIF exception reading " + configLdif.getPath());
            }
            catch (IOException ioe)
            {
                String msg = "I/O error reading " + configLdif.getPath();
                log.log(Level.INFO, msg, ioe);
                throw new NamingException(msg + ": " + ioe.getMessage());
            }

            // readEntry returns null at end of input.
            if (entry == null)
            {
                break;
            }

            try
            {
                // An entry whose DN text does not parse is logged and left out. A later entry with
                // an equal DN replaces an earlier one.
                DN dn = new DN(entry.getDN());
                entries.put(dn, entry);
            }
            catch(LDAPException le)
            {
                log.log(Level.WARNING, "Not a DN: " + entry.getDN());
            }
        }
        try
        {
            reader.close();
        }
        catch(IOException e)
        {
            log.log(Level.WARNING, "Error closing LDIF reader", e);
        }

        // The stamps are recorded only after a complete read. If an error is thrown, the old
        // stamps remain and the next call tries the load again.
        lastModified = configLdif.lastModified();
        lastLength = configLdif.length();

        return entries;
    }

    /**
     * Marks the entries as no longer current when the ldif file is modified.
     */
    private void modified()
    {
        lastModified = 0;
        lastLength = 0;
    }

    /**
     * Determines whether the loaded entries still match the ldif file, by
     * comparing its modification time and length.
     *
     * @return  true if the entries are current
     */
    private boolean isCurrent()
    {
        // A rewrite that leaves both the length and the modification time unchanged is not
        // detected.
        return configLdif != null && configLdif.exists() &&
               configLdif.lastModified() == lastModified &&
               configLdif.length() == lastLength;
    }

    /**
     * Set the config ldif file which gives the DIT structure.
     *
     * @param configLdif  the config ldif file
     */
    private void setConfigFile(final File configLdif)
    {
        if (configLdif != null)
        {
            this.configLdif = configLdif;
        }
        else
        {
            throw new IllegalArgumentException(
                    "Null config.ldif file");
        }
    }

    /**
     * Creates a DN from a Ldapname.
     *
     * @param ldapName  the LDAP name to create from
     *
     * @return  the DN representing the LDAP name
     *
     * @throws NamingException  if the LdapName is invalid
     */
    private static DN createDnFromLdapName(final LdapName ldapName)
        throws NamingException
    {
        try
        {
            // The name is converted through its string form, so any name the SDK's DN parser
            // rejects fails here.
            return new DN(ldapName.toString());
        }
        catch(LDAPException e)
        {
            throw new NamingException(
                 "LDAP name " + ldapName.toString() + " no a DN");
        }
    }

    /**
     * Applies the change records in changes to the ldif file.
     *
     * @param cr  the change record
     *
     * @throws NamingException  if the modification fails
     */
    synchronized private void modifyLdif(final LDIFChangeRecord cr)
         throws NamingException
    {
        // Synchronized so that two changes on this adaptor do not use the shared config.ldif.new
        // path at the same time. ldifModify takes its changes from a file, hence the temp file.
        try
        {
            File changesFile = File.createTempFile(
                    getClass().getName(), ".change");
            LDIFWriter writer = new LDIFWriter(changesFile);
            writer.writeChangeRecord(cr);
            writer.close();

            // The output is written next to configLdif so that the rename below stays within the
            // same directory.
            File newConfigLdif = new File(
                    configLdif.getParentFile(), "config.ldif.new");
            OperationOutput output =
                    tools.ldifModify(configLdif, changesFile, newConfigLdif);
            changesFile.delete();
            int ret = output.getReturnCode();
            List<Message> errors = output.getErrorMessages();

            // Reported error messages take precedence over the return code and are joined into one
            // exception message.
            if (!errors.isEmpty())
            {
                MessageBuilder mb = new MessageBuilder();

                for (Message error : errors)
                {
                    mb.append(error);
                    mb.append(".  ");
                }
                throw new NamingException(mb.toString());
            }
            if (ret != 0)
            {
                throw new NamingException("LDIFModify returned non-zero: " +
                       ret + " but returned no errors");
            }

            // The original is deleted before the rename. If the rename then fails, the
            // configuration exists only as config.ldif.new.
            if (!configLdif.delete())
            {
                throw new NamingException("Failed to delete " +
                       configLdif.getPath());
            }

            if (!newConfigLdif.renameTo(configLdif))
            {
                throw new NamingException("Failed to rename " +
                     newConfigLdif.getPath() + " to " +
                     configLdif.getPath());
            }
            modified();
        }
        catch(Exception e)
        {
            // A NamingException passes through unchanged; any other exception keeps only its
            // message.
            if (e instanceof NamingException)
            {
                throw (NamingException)e;
            }
            else
            {
                throw new NamingException(e.getMessage());
            }
        }
    }

}
