/*
 * Exposes one LDIF file as an in-memory directory through the LDAP SDK's LDAPInterface, so code
 * written against a connection can read and update the file. Lookups go through getEntries, which
 * re-parses the file into a DN-keyed map whenever the file's timestamp or length differ from those
 * recorded at the last read. Adds, deletes and modifies become LDIF change records passed to
 * modify(LDIFChangeRecord). That method streams the file through modifyLDIF into a sibling file,
 * swaps it into place, and leaves the cached map to be rebuilt on the next lookup. Compare and
 * modify DN requests throw unchecked exceptions, and getRootDSE returns null.
 */
package com.unboundid.update.directory.server.admin.client.util;

import com.unboundid.ldap.sdk.AddRequest;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.CompareRequest;
import com.unboundid.ldap.sdk.CompareResult;
import com.unboundid.ldap.sdk.Control;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.DeleteRequest;
import com.unboundid.ldap.sdk.DereferencePolicy;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.LDAPInterface;
import com.unboundid.ldap.sdk.LDAPResult;
import com.unboundid.ldap.sdk.LDAPSearchException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModifyDNRequest;
import com.unboundid.ldap.sdk.ModifyRequest;
import com.unboundid.ldap.sdk.ReadOnlyAddRequest;
import com.unboundid.ldap.sdk.ReadOnlyCompareRequest;
import com.unboundid.ldap.sdk.ReadOnlyDeleteRequest;
import com.unboundid.ldap.sdk.ReadOnlyModifyDNRequest;
import com.unboundid.ldap.sdk.ReadOnlyModifyRequest;
import com.unboundid.ldap.sdk.ReadOnlySearchRequest;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.RootDSE;
import com.unboundid.ldap.sdk.SearchRequest;
import com.unboundid.ldap.sdk.SearchResult;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchResultListener;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.controls.SubtreeDeleteRequestControl;
import com.unboundid.ldap.sdk.schema.Schema;
import com.unboundid.ldif.LDIFAddChangeRecord;
import com.unboundid.ldif.LDIFChangeRecord;
import com.unboundid.ldif.LDIFDeleteChangeRecord;
import com.unboundid.ldif.LDIFException;
import com.unboundid.ldif.LDIFModifyChangeRecord;
import com.unboundid.ldif.LDIFReader;
import com.unboundid.ldif.LDIFReaderEntryTranslator;
import com.unboundid.ldif.LDIFWriter;
import com.unboundid.messages.Message;
import com.unboundid.messages.MessageBuilder;
import com.unboundid.update.messages.ToolMessages;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Entries are cached per instance, so a change made by another writer is seen here only through a
 * change in the file's timestamp or length.
 */
public class LDIFFile implements LDAPInterface
{

    private static final Logger LOG = Logger.getLogger(LDIFFile.class.getName());

    /**
     * Set once in the constructor through setFile, which rejects null; it is also the path from
     * which the '.new' sibling used for writes is derived.
     */
    private File file;

    /**
     * Cache of the file's entries keyed by parsed DN, in file order. read clears and refills it,
     * and getEntries hands out this same map, so callers see later refills.
     */
    private Map<DN, Entry> entries = new LinkedHashMap<DN, Entry>();

    /**
     * Null until setSchema is called. It is passed to the LDIF reader and the EntryTranslator on
     * each read, so a new schema only takes effect at the next re-read.
     */
    private Schema schema;

    /**
     * Timestamp and length recorded after the last complete read. isCurrent compares both against
     * the file, and modified() zeroes them to force a re-read.
     */
    private long lastModified;

    private long lastLength;

    /**
     * Parses the file immediately, before any schema can be set, so the first read uses a null
     * schema. I/O errors and unrecoverable LDIF errors propagate to the caller.
     */
    public LDIFFile(File file) throws IOException, LDIFException
    {
        setFile(file);
        read();
    }

    public File getFile()
    {
        return file;
    }

    public void setSchema(final Schema schema) {
        this.schema = schema;
    }

    /**
     * Returns null: no root DSE is modelled for a file.
     */
    public RootDSE getRootDSE() throws LDAPException
    {
        return null;
    }

    public Schema getSchema() throws LDAPException {
        return schema;
    }

    /**
     * The DN is ignored; every entry shares the single schema given to setSchema.
     */
    public Schema getSchema(final String entryDN) throws LDAPException {
        return getSchema();
    }

    public SearchResultEntry getEntry(String dn) throws LDAPException {
        return getEntry(dn, (String[]) null);
    }

    /**
     * Looks up the DN in the cache after getEntries has checked the file. With attribute names, it
     * returns only those the entry has and skips missing names; asking for cn and mail on an entry
     * holding only cn yields just cn. With null or no names it returns the whole entry. An absent
     * DN returns null, while a malformed DN string throws from the DN constructor.
     */
    public SearchResultEntry getEntry(String dn, String... attributes) throws LDAPException {

        Map<DN, Entry> entries = getEntries();

        Entry entry = entries.get(new DN(dn));

        if (entry != null) {

            if (attributes != null && attributes.length != 0) {
                Set<Attribute> returnAttributes = new HashSet<Attribute>();
                for (String attribute : attributes) {
                    if (entry.hasAttribute(attribute)) {
                        returnAttributes.add(entry.getAttribute(attribute));
                    }
                }
                return new SearchResultEntry(entry.getDN(), returnAttributes, new Control[0]);
            } else {
                return new SearchResultEntry(entry, new Control[0]);
            }

        } else {
            return null;
        }
    }

    public LDAPResult add(String dn, Attribute... attributes) throws LDAPException {
        return add(new AddRequest(dn, attributes));
    }

    public LDAPResult add(String dn, Collection<Attribute> attributes) throws LDAPException {
        return add(new AddRequest(dn, attributes));
    }

    public LDAPResult add(Entry entry) throws LDAPException {
        return add(new AddRequest(entry));
    }

    public LDAPResult add(String... ldifLines) throws LDIFException, LDAPException {
        return add(new AddRequest(ldifLines));
    }

    /**
     * Reports SUCCESS only when the change applies cleanly. An add for a DN already in the file
     * makes modifyLDIF record an error, which modify(LDIFChangeRecord) turns into an LDAPException
     * with result OTHER.
     */
    public LDAPResult add(AddRequest addRequest) throws LDAPException {
        LDIFChangeRecord change = addRequest.toLDIFChangeRecord();
        modify(change);
        return new LDAPResult(0, ResultCode.SUCCESS);
    }

    public LDAPResult add(ReadOnlyAddRequest addRequest) throws LDAPException
    {
        return add((AddRequest)addRequest);
    }

    public CompareResult compare(String dn, String attributeName, String assertionValue) throws LDAPException {
        return compare(new CompareRequest(dn, attributeName, assertionValue));
    }

    /**
     * Not supported: throws an unchecked RuntimeException instead of returning a result, and the
     * read-only overload below ends up here too.
     */
    public CompareResult compare(CompareRequest compareRequest) throws LDAPException {
        throw new RuntimeException("compare not supported");
    }

    public CompareResult compare(ReadOnlyCompareRequest compareRequest) throws LDAPException
    {
        return compare((CompareRequest)compareRequest);
    }

    public LDAPResult delete(String dn) throws LDAPException {
        return delete(new DeleteRequest(dn));
    }

    /**
     * A missing DN yields a NO_SUCH_OBJECT result rather than an exception. With the subtree
     * delete control, children are removed depth-first before the target, because modifyLDIF
     * removes only the named entry and leaves its descendants in place.
     */
    public LDAPResult delete(DeleteRequest deleteRequest) throws LDAPException {

        if (!entryExists(deleteRequest.getDN())) {
            return new LDAPResult(0, ResultCode.NO_SUCH_OBJECT);
        }

        SubtreeDeleteRequestControl delSubtreeCtrl = (SubtreeDeleteRequestControl)
                deleteRequest.getControl(SubtreeDeleteRequestControl.SUBTREE_DELETE_REQUEST_OID);

        if (delSubtreeCtrl != null) {

            // iterate through direct children
            SearchResult sr = search(deleteRequest.getDN(), SearchScope.ONE, "objectclass=*");

            // Each child is deleted with the same control, so its own children go first. Deleting
            // ou=a with child cn=b, which has child cn=c, rewrites the file three times: for cn=c,
            // then cn=b, then ou=a.
            for (SearchResultEntry sre : sr.getSearchEntries()) {
                delete(new DeleteRequest(sre.getDN(), new Control[]{delSubtreeCtrl}));
            }

        }

        // Shared by plain and subtree deletes; for a subtree the target is removed last, after its
        // children.
        modify(deleteRequest.toLDIFChangeRecord());
        return new LDAPResult(0, ResultCode.SUCCESS);
    }

    public LDAPResult delete(ReadOnlyDeleteRequest deleteRequest) throws LDAPException
    {
        return delete((DeleteRequest)deleteRequest);
    }

    public boolean entryExists(String dn) throws LDAPException {
        return entryExists(new DN(dn));
    }
    
    /**
     * Consults the cache only after getEntries has re-read the file if it changed on disk.
     */
    public boolean entryExists(DN dn) throws LDAPException  {
        return getEntries().get(dn) != null;
    }

    public LDAPResult modify(String dn, Modification mod) throws LDAPException {
        return modify(new ModifyRequest(dn, mod));
    }

    public LDAPResult modify(String dn, Modification... mods) throws LDAPException {
        return modify(new ModifyRequest(dn, mods));
    }

    public LDAPResult modify(String dn, List<Modification> mods) throws LDAPException {
        return modify(new ModifyRequest(dn, mods));
    }

    public LDAPResult modify(String... ldifModificationLines) throws LDIFException, LDAPException {
        return modify(new ModifyRequest(ldifModificationLines));
    }

    /**
     * Reports SUCCESS whenever no exception escapes; any failure from applying the change surfaces
     * as an LDAPException.
     */
    public LDAPResult modify(ModifyRequest modifyRequest) throws LDAPException {
        modify(modifyRequest.toLDIFChangeRecord());
        return new LDAPResult(0, ResultCode.SUCCESS);
    }

    public LDAPResult modify(ReadOnlyModifyRequest modifyRequest) throws LDAPException
    {
        return modify((ModifyRequest)modifyRequest);
    }

    public LDAPResult modifyDN(String dn, String newRDN, boolean deleteOldRDN) throws LDAPException {
        return modifyDN(new ModifyDNRequest(dn, newRDN, deleteOldRDN));
    }

    public LDAPResult modifyDN(String dn, String newRDN, boolean deleteOldRDN, String newSuperiorDN) throws LDAPException {
        return modifyDN(new ModifyDNRequest(dn, newRDN, deleteOldRDN, newSuperiorDN));
    }

    /**
     * Not supported: throws an unchecked RuntimeException, matching the MODIFY_DN rejection inside
     * modifyLDIF.
     */
    public LDAPResult modifyDN(ModifyDNRequest modifyDNRequest) throws LDAPException {
        throw new RuntimeException("modify DN not supported");
    }

    public LDAPResult modifyDN(ReadOnlyModifyDNRequest modifyDNRequest) throws LDAPException
    {
        return modifyDN((ModifyDNRequest)modifyDNRequest);
    }

    /**
     * The String filter is parsed by the SearchRequest constructor. Its LDAPException is rewrapped
     * so callers only ever see LDAPSearchException.
     */
    public SearchResult search(String baseDN, SearchScope scope, String filter, String ...attributes) throws LDAPSearchException {

        try {
            return search(new SearchRequest(baseDN, scope, filter, attributes));
        } catch (LDAPException le)
        {
            throw new LDAPSearchException(le);
        }
    }

    /**
     * No try block is needed here, because the constructor taking a ready Filter declares no
     * LDAPException.
     */
    public SearchResult search(String baseDN, SearchScope scope, Filter filter, String ...attributes) throws LDAPSearchException {
        return search(new SearchRequest(baseDN, scope, filter, attributes));
    }

    public SearchResult search(SearchResultListener searchResultListener, String baseDN, SearchScope scope, String filter, String ...attributes) throws LDAPSearchException {
        try {
            return search(new SearchRequest(searchResultListener, baseDN, scope, filter, attributes));
        } catch (LDAPException le)
        {
            throw new LDAPSearchException(le);
        }
    }

    public SearchResult search(SearchResultListener searchResultListener, String baseDN, SearchScope scope, Filter filter, String ...attributes) throws LDAPSearchException {
        try
        {
            return search(new SearchRequest(searchResultListener, baseDN, scope, filter, attributes));
        } catch (LDAPException le)
        {
            throw new LDAPSearchException(le);
        }
    }

    public SearchResult search(String baseDN, SearchScope scope,
                               DereferencePolicy derefPolicy, int sizeLimit,
                               int timeLimit, boolean typesOnly, String filter,
                               String ...attributes) throws LDAPSearchException {
        try
        {
            return search(new SearchRequest(baseDN, scope, derefPolicy, sizeLimit, timeLimit, typesOnly, filter, attributes));
        } catch (LDAPException le)
        {
            throw new LDAPSearchException(le);
        }
    }

    public SearchResult search(String baseDN, SearchScope scope,
                               DereferencePolicy derefPolicy, int sizeLimit,
                               int timeLimit, boolean typesOnly, Filter filter,
                               String ...attributes) throws LDAPSearchException {
        return search(new SearchRequest(baseDN, scope, derefPolicy, sizeLimit, timeLimit, typesOnly, filter, attributes));
    }

    public SearchResult search(SearchResultListener searchResultListener,
                               String baseDN, SearchScope scope, DereferencePolicy derefPolicy, int sizeLimit,
                               int timeLimit, boolean typesOnly, String filter,
                               String ...attributes) throws LDAPSearchException {
        try
        {
            return search(new SearchRequest(searchResultListener, baseDN, scope, derefPolicy,
                    sizeLimit, timeLimit, typesOnly, filter, attributes));
        } catch (LDAPSearchException lse) {
            throw lse;
        } catch (LDAPException le)
        {
            throw new LDAPSearchException(le);
        }
    }

    public SearchResult search(SearchResultListener searchResultListener,
                               String baseDN, SearchScope scope, DereferencePolicy derefPolicy, int sizeLimit,
                               int timeLimit, boolean typesOnly, Filter filter,
                               String ...attributes) throws LDAPSearchException {
        return search(new SearchRequest(searchResultListener, baseDN, scope, derefPolicy,
                sizeLimit, timeLimit, typesOnly, filter, attributes));
    }

    /**
     * Evaluates the request against the cached entries. A base-scope search on an existing entry
     * returns it when the filter matches and otherwise reports NO_SUCH_OBJECT in the result code.
     * Every other case walks the cached DNs in file order and keeps those within base and scope
     * that match the filter. Only base, scope, filter and listener are consulted, and whole
     * entries are returned.
     */
    public SearchResult search(SearchRequest searchRequest) throws LDAPSearchException {

        List<SearchResultEntry> resultEntries = new ArrayList<SearchResultEntry>();

        String matchedDn;
        ResultCode resultCode;

        try {

            DN baseDN = new DN(searchRequest.getBaseDN());
            Map<DN,Entry> existingEntries = getEntries();
            Entry baseEntry = existingEntries.get(baseDN);
            Filter filter = searchRequest.getFilter();
            SearchScope scope = searchRequest.getScope();

            // Reported as the matched DN even when no entry with that DN exists.
            matchedDn = baseDN.toString();
            resultCode = ResultCode.SUCCESS;

            // A base-scope search on a missing base falls through to the loop, where no DN
            // matches, giving SUCCESS with zero entries.
            if (baseEntry != null && SearchScope.BASE == scope) {

                if (filter.matchesEntry(baseEntry)) {
                    SearchResultEntry sre = new SearchResultEntry(baseEntry, new Control[0]);
                    resultEntries.add(sre);
                    if (searchRequest.getSearchResultListener() != null) {
                        searchRequest.getSearchResultListener().searchEntryReturned(sre);
                    }
                } else {
                    // The only path that sets a non-success code; the code is returned in the
                    // result, not thrown.
                    resultCode = ResultCode.NO_SUCH_OBJECT;
                }

            } else {

                // Every cached DN is tested, so the cost grows with the whole file rather than
                // with the subtree searched.
                for (DN existingEntryDn : existingEntries.keySet()) {
                    if (existingEntryDn.matchesBaseAndScope(baseDN, scope)) {

                        Entry entry = existingEntries.get(existingEntryDn);

                        if (filter.matchesEntry(entry)) {
                            SearchResultEntry sre = new SearchResultEntry(entry, new Control[0]);
                            resultEntries.add(sre);

                            // Each entry is collected and pushed to the listener as soon as it is
                            // found, so the listener sees entries in the same order as the
                            // returned list.
                            SearchResultListener listener = searchRequest.getSearchResultListener();

                            if (listener != null) {
                                listener.searchEntryReturned(sre);
                            }
                        }
                    }
                }
            }

        } catch (LDAPException le) {
            // Raised by parsing the base DN, or by getEntries when re-reading the file fails.
            throw new LDAPSearchException(le);
        }

        // The entry count given is the list size, the reference count is zero, and referral URLs
        // and controls are null.
        return new SearchResult(0, resultCode, null, matchedDn, null, resultEntries, null, resultEntries.size(), 0, null);
    }

    public SearchResult search(ReadOnlySearchRequest searchRequest) throws LDAPSearchException
    {
        return search((SearchRequest)searchRequest);
    }

    /**
     * Base-scope lookup with an objectClass presence filter: returns the entry if it has an
     * objectClass attribute, otherwise null.
     */
    public SearchResultEntry searchForEntry(String entryDN) throws LDAPSearchException {
        return searchForEntry(entryDN,SearchScope.BASE, Filter.createPresenceFilter("objectClass"));
    }

    public SearchResultEntry searchForEntry(String baseDN, SearchScope scope,
                                            String filter, String ...attributes)
            throws LDAPSearchException {
        final SearchRequest r;
        try
        {
            // Size limit one, time limit zero and no alias dereferencing describe a single-entry
            // lookup. search does not enforce the size limit, so searchForEntry picks the first
            // entry itself.
            r = new SearchRequest(baseDN, scope, DereferencePolicy.NEVER, 1, 0,
                                  false, filter, attributes);
        }
        catch (LDAPException le)
        {
            throw new LDAPSearchException(le);
        }

        return searchForEntry(r);
    }

    public SearchResultEntry searchForEntry(String baseDN, SearchScope scope,
                                            Filter filter, String ...attributes)
            throws LDAPSearchException {
        return searchForEntry(new SearchRequest(baseDN, scope,
                DereferencePolicy.NEVER, 1, 0, false, filter, attributes));
    }

    public SearchResultEntry searchForEntry(String baseDN, SearchScope scope,
                                            DereferencePolicy derefPolicy,
                                            int timeLimit, boolean typesOnly,
                                            String filter, String ...attributes)
            throws LDAPSearchException
    {
            final SearchRequest r;
            try
            {
                r = new SearchRequest(baseDN, scope, derefPolicy, 1, timeLimit,
                                      typesOnly, filter, attributes);
            }
            catch (LDAPException le)
            {
                throw new LDAPSearchException(le);
            }

            return searchForEntry(r);
        }

    public SearchResultEntry searchForEntry(String baseDN, SearchScope scope,
                                            DereferencePolicy derefPolicy,
                                            int timeLimit, boolean typesOnly,
                                            Filter filter, String ...attributes)
            throws LDAPSearchException {
        return searchForEntry(new SearchRequest(baseDN, scope, derefPolicy, 1,
                timeLimit, typesOnly, filter, attributes));
    }

    /**
     * A request with a listener or a size limit other than one is copied without the listener and
     * with size limit one. The result is the first match in file order. It is null when nothing
     * matches or when a search exception carries NO_SUCH_OBJECT; other exceptions propagate.
     */
    public SearchResultEntry searchForEntry(final SearchRequest searchRequest)
            throws LDAPSearchException {

        final SearchRequest r;
        if ((searchRequest.getSearchResultListener() == null) &&
                (searchRequest.getSizeLimit() == 1)) {
            r = searchRequest;
        } else {
            r = new SearchRequest(searchRequest.getBaseDN(),
                    searchRequest.getScope(), searchRequest.getDereferencePolicy(),
                    1, searchRequest.getTimeLimitSeconds(),
                    searchRequest.typesOnly(), searchRequest.getFilter(),
                    searchRequest.getAttributes());
        }

        final SearchResult result;
        try {
            result = search(r);
        } catch (LDAPSearchException lse) {
            if (lse.getResultCode() == ResultCode.NO_SUCH_OBJECT) {
                return null;
            } else {
                throw lse;
            }
        }

        // A base search whose filter does not match reports NO_SUCH_OBJECT in its result rather
        // than as an exception, and ends up here with zero entries.
        if (result.getEntryCount() == 0) {
            return null;
        } else {
            return result.getSearchEntries().get(0);
        }
    }

    public SearchResultEntry searchForEntry(
            ReadOnlySearchRequest searchRequest) throws LDAPSearchException
    {
        return searchForEntry((SearchRequest)searchRequest);
    }

    /**
     * Entry lookups, searches and listings in this class go through here. It re-reads the file
     * when the timestamp or length changed, or when modified() zeroed them, and wraps any failure
     * as an LDAPException with result OTHER. It returns the cache map itself, so a later re-read
     * clears and refills the map the caller holds.
     */
    public Map<DN,Entry> getEntries() throws LDAPException {

        if (!isCurrent()) {
            try
            {
                read();
            } catch (Exception e)
            {
                throw new LDAPException(ResultCode.OTHER, e);
            }
        }
        return entries;
    }

    /**
     * Rebuilds the cache from scratch. The map is cleared before the file is opened, so a failed
     * read leaves it empty or partial. Since timestamp and length are recorded only at the end,
     * the next getEntries call tries again. A DN that repeats an earlier one replaces that entry
     * but keeps its position.
     */
    public void read() throws IOException, LDIFException {
        entries.clear();
        FileInputStream fis = new FileInputStream(file);
        // Uses one parse thread, and the translator strips attribute options as each entry is
        // read.
        LDIFReader ldifReader = new LDIFReader(fis, 1, new EntryTranslator(schema));
        try {
            ldifReader.setSchema(schema);
            while (true) {
                Entry entry;
                try {
                    entry = ldifReader.readEntry();
                    if (entry == null) {
                        LOG.log(Level.FINE, "All entries have been processed.");
                        break;
                    }
                } catch (LDIFException le) {
                    // A recoverable error drops only the offending entry, and reading resumes at
                    // the next record.
                    if (le.mayContinueReading()) {
                        LOG.info("A recoverable error occurred while attempting to read an " +
                                "entry at or near line number " + le.getLineNumber() + ":  " +
                                le.getMessage() + "The entry will be skipped.");
                        continue;
                    } else {
                        LOG.info("An unrecoverable error occurred while attempting to read an " +
                                "entry at or near line number " + le.getLineNumber() + ":  " +
                                le.getMessage());
                        throw le;
                    }
                }
                try
                {
                    // Keyed by parsed DN, whose equality uses normalized form, so differently
                    // spelled forms of one DN collapse onto one key.
                    entries.put(entry.getParsedDN(), entry);
                } catch (LDAPException e)
                {
                    LOG.log(Level.WARNING, "Error parsing the DN for entry " + entry +
                            ".  The entry will be ignored.");
                }
            }
        } finally {
            // The reader is closed before its stream, and both closes run even when reading
            // throws.
            ldifReader.close();
            fis.close();
        }

        // Recorded only after a complete read, so isCurrent stays true until the file's timestamp
        // or length changes.
        lastModified = file.lastModified();
        lastLength = file.length();
    }

    /**
     * Zeroing both makes isCurrent false for any file with a non-zero timestamp or length, so the
     * next getEntries re-reads the rewritten file.
     */
    private void modified() {
        lastModified = 0;
        lastLength = 0;
    }

    /**
     * Both values must match for the cache to count as current; an append that keeps the timestamp
     * still changes the length and triggers a re-read.
     */
    private boolean isCurrent() {
        return file != null && file.lastModified() == lastModified && file.length() == lastLength;
    }

    /**
     * Null is rejected with IllegalArgumentException. Whether the file exists is only discovered
     * when read opens it.
     */
    private void setFile(File file) {
        if (file != null) {
            this.file = file;
        } else {
            throw new IllegalArgumentException("Null config.ldif file");
        }
    }

    /**
     * Applies one change record by streaming the current file and the record through modifyLDIF
     * into a sibling file, then deleting the original and renaming the new file into place. It is
     * synchronized so two writes through this instance do not share the sibling file. The cache is
     * invalidated, not edited. Any failure, including every message modifyLDIF collected, is
     * reported as an LDAPException with result OTHER.
     */
    public synchronized void modify(LDIFChangeRecord cr) throws LDAPException {

        try
        {

            LDIFReader srcReader = new LDIFReader(file);

            // The record is turned back into LDIF text so modifyLDIF can read it as a one-record
            // change stream.
            LDIFReader changeReader =
                    new LDIFReader(new ByteArrayInputStream(cr.toLDIFString().getBytes()));

            // Named after the file with a '.new' suffix in the same directory, so the later rename
            // stays within one directory.
            File newfile = new File(file.getParentFile(), file.getName() + ".new");

            LDIFWriter targetWriter =
                    new LDIFWriter(new FileOutputStream(newfile));

            List<Message> errors = new ArrayList<Message>();

            boolean ret = modifyLDIF(srcReader, changeReader, targetWriter, errors);

            // Invalidated before the error check, so the cache is re-read even when the change is
            // rejected and the original file stays in place.
            modified();

            srcReader.close();
            changeReader.close();
            targetWriter.close();

            // Messages are joined with '.  ' after each one; two errors A and B give 'A.  B.  '.
            if (!errors.isEmpty()) {
                MessageBuilder mb = new MessageBuilder();
                for (Message error : errors)
                {
                    mb.append(error);
                    mb.append(".  ");
                }

                throw new LDAPException(ResultCode.OTHER, mb.toString());
            }

            // The original is deleted before the rename because File.renameTo may not replace an
            // existing file on every platform.
            if (ret) {
                if (!file.delete()) {
                    throw new LDAPException(ResultCode.OTHER, "Failed to delete " + file.getPath());
                }
                if (!newfile.renameTo(file)) {
                    throw new LDAPException(ResultCode.OTHER, "Failed to rename " + newfile.getPath() + " to " + file.getPath());
                }
            } else {
                throw new LDAPException(ResultCode.OTHER, "LDIFModify returned non-zero: " + ret + " but returned no errors");
            }
        } catch (Exception e)
        {
            // LDAPExceptions pass through unchanged; others, such as IOException or LDIFException,
            // are rewrapped with only their message.
            if (e instanceof LDAPException)
            {
                throw (LDAPException) e;
            } else
            {
                throw new LDAPException(ResultCode.OTHER, e.getMessage());
            }
        }
    }

    /**
     * Reader hook that rewrites each parsed entry so that attribute names lose their ';' options.
     */
    private static class EntryTranslator implements LDIFReaderEntryTranslator
    {
        private final Schema schema;

        private EntryTranslator(final Schema schema)
        {
            this.schema = schema;
        }

        /**
         * Returns the original entry untouched when no attribute name carries an option. Otherwise
         * it returns a new entry with the same DN and the attributes in their original order.
         */
        public Entry translate(Entry original, long firstLineNumber)
                throws LDIFException
        {
            boolean translated = false;
            List<Attribute> attributes = new ArrayList<Attribute>();
            for (Attribute attr : original.getAttributes())
            {
                String origName = attr.getName();
                int semicolonPos = origName.indexOf(';');
                // A ';' at position 0 is not treated as a separator, so such a name is kept as it
                // is.
                if (semicolonPos > 0)
                {
                    String attrName = origName.substring(0, semicolonPos);
                    Set<String> options = new LinkedHashSet<String>();

                    // Walks each ';'-separated option. For 'cn;lang-en;binary', attrName is 'cn',
                    // the first nextPos is 10 and the option is 'lang-en'; the tail after index 10
                    // then gives 'binary'. Empty options from ';;' are skipped.
                    int nextPos = origName.indexOf(';', (semicolonPos + 1));
                    while (nextPos > 0)
                    {
                        String option = origName.substring((semicolonPos + 1), nextPos);
                        if (option.length() > 0)
                        {
                            options.add(option);
                        }
                        semicolonPos = nextPos;
                        nextPos = origName.indexOf(';', (semicolonPos + 1));
                    }

                    // The text after the last ';' is the final option. A trailing ';' leaves it
                    // empty, yet the attribute is still rebuilt.
                    String option = origName.substring(semicolonPos+1);
                    if (option.length() > 0)
                    {
                        options.add(option);
                    }
                    translated = true;
                    // the attribute is rebuilt under its base name, without options
                    attributes.add(new Attribute(attrName, schema, attr.getRawValues()));
                }
                else
                {
                    attributes.add(attr);
                }
            }

            if (! translated)
            {
                return original;
            }
            else
            {
                // Reached only when at least one attribute was rebuilt.
                return new Entry(original.getDN(), attributes);
            }
        }
    }

    /**
     * Retrieves the entry identified by the provided DN.
     * @param dn - The DN of the entry
     * @return - The entry if found
     */
    public Entry search(DN dn) throws LDAPException {
        // Returns null when the DN is not in the file.
        return getEntries().get(dn);
    }

    /*
     * Returns a list of Entries containing objectClass=objectclass.
     * if objectclass is null or * then matches all.
     */

    public List<Entry> getEntriesOfType(String objectclass) throws LDAPException {
        List<Entry> l = new ArrayList<Entry>();
        // Matching is case-insensitive against each objectClass value, and the break adds an entry
        // at most once. Entries without objectClass values are left out. A null or '*' argument
        // returns every entry in file order.
        if (objectclass != null && !objectclass.equals("*")) {
            for (Entry e : getEntries().values()) {
                String[] values = e.getObjectClassValues();
                if (values != null && values.length > 0) {
                    for (String value : values) {
                        if (value.equalsIgnoreCase(objectclass)) {
                            l.add(e);
                            break;
                        }
                    }
                }
            }
        } else {
            l.addAll(getEntries().values());
        }

        return l;
    }

    /**
     * Returns a set containing only the DNs that comprise the config file.
     * @return - Set containing the DNs from this LDIFFile.
     */
    public Set<DN> getDnSet() throws LDAPException {
        // The key set is a live view of the cache, so it changes when a later read refills the
        // map.
        return getEntries().keySet();
    }

    /**
     * Updates the provided LDIF based on the contents
     * of the given set of LDIF change records, adding new entries, deleting
     * entries, and or modifying existing entries according to the contents of
     * the provided change records.  An {@code add} change record for an entry
     * that already exists results in an error.  Any {@code moddn} change
     * records will not be processed and will result in an error.
     *
     * @param  sourceReader              The reader to use to read entries to be
     *                                   processed through the modifier.  It
     *                                   should be positioned before the first
     *                                   entry to be read.  It must not be
     *                                   {@code null}.
     * @param  changeReader              The LDIF reader to use to obtain the
     *                                   set of change records to apply.  It
     *                                   must not be {@code null}.
     * @param  targetWriter              The LDIF writer to use to write the
     *                                   updated entries.  It must not be
     *                                   {@code null}.
     * @param  errorList                 A list to be updated with any error
     *                                   messages generated during processing.
     *                                   It must not be {@code null}.
     *
     * @return  {@code true} if the update was successful, or {@code false} if
     *          any errors occurred.
     *
     * @throws  IOException  If an error occurs while writing to the
     *                       output stream.
     *
     * @throws  LDIFException  If an error occurs while reading or
     *                         parsing an LDIF change record.
     *
     * @throws  LDAPException  If an error occurs while attempting to process
     *                         the requested changes.
     */

    public static boolean modifyLDIF(final LDIFReader sourceReader,
                                     final LDIFReader changeReader,
                                     final LDIFWriter targetWriter,
                                     final List<Message> errorList)
            throws IOException, LDIFException, LDAPException
    {
        // Adds are sorted by DN and written after all source entries, in that order. Deletes and
        // modifications are looked up as each source entry streams past.
        TreeMap<DN,LDIFAddChangeRecord> adds =
                new TreeMap<DN, LDIFAddChangeRecord>();
        HashMap<DN,LDIFDeleteChangeRecord> deletes =
                new HashMap<DN,LDIFDeleteChangeRecord>();
        HashMap<DN,LinkedList<Modification>> modifications =
                new HashMap<DN,LinkedList<Modification>>();

        // Iterate through change records; moddn records are not processed.
        while (true)
        {
            // Passing false means a record lacking a changetype is not taken as an add. All
            // changes are buffered before any source entry is read.
            final LDIFChangeRecord changeRecord = changeReader.readChangeRecord(false);
            if (changeRecord == null)
            {
                // We have reached the end of the change records.
                break;
            }

            final DN changeDN = new DN(changeRecord.getDN());
            switch (changeRecord.getChangeType())
            {
                case ADD:
                    // A second add of the same DN is recorded as an error and the first add is
                    // kept.
                    if (adds.containsKey(changeDN))
                    {
                        errorList.add(ToolMessages.ERR_LDIFMODIFY_CANNOT_ADD_ENTRY_TWICE.
                                get(String.valueOf(changeDN)));
                        break;
                    }

                    adds.put(changeDN, (LDIFAddChangeRecord) changeRecord);
                    break;

                case DELETE:
                    if (adds.containsKey(changeDN))
                    {
                        errorList.add(ToolMessages.ERR_LDIFMODIFY_CANNOT_DELETE_AFTER_ADD.
                                get(String.valueOf(changeDN)));
                    }
                    else
                    {
                        // A delete supersedes earlier modifications of the DN. A repeated delete
                        // just replaces the stored record, with no error.
                        modifications.remove(changeDN);
                        deletes.put(changeDN,
                                (LDIFDeleteChangeRecord) changeRecord);
                    }
                    break;

                case MODIFY:
                    // A modify after an add or delete in the same stream is rejected. A delete
                    // after a modify is accepted, since the DELETE case drops the pending
                    // modifications.
                    if (adds.containsKey(changeDN) || deletes.containsKey(changeDN))
                    {
                        errorList.add(ToolMessages.ERR_LDIFMODIFY_CANNOT_MODIFY_ADDED_OR_DELETED.
                                get(String.valueOf(changeDN)));
                    }
                    else
                    {
                        LinkedList<Modification> mods =
                                modifications.get(changeDN);
                        if (mods == null)
                        {
                            mods = new LinkedList<Modification>();
                            modifications.put(changeDN, mods);
                        }

                        // Several modify records for one DN are merged into one list in stream
                        // order; replace mail followed by add description becomes a two-item list
                        // applied together.
                        for (final Modification mod :
                                ((LDIFModifyChangeRecord) changeRecord).getModifications())
                        {
                            mods.add(mod);
                        }
                    }
                    break;

                case MODIFY_DN:
                    errorList.add(ToolMessages.ERR_LDIFMODIFY_MODDN_NOT_SUPPORTED.
                            get(String.valueOf(changeDN)));
                    break;

                default:
                    errorList.add(ToolMessages.ERR_LDIFMODIFY_UNKNOWN_CHANGETYPE.
                            get(String.valueOf(changeDN),
                                    String.valueOf(changeRecord.getChangeType())));
                    break;
            }
        }

        while (true)
        {
            final Entry entry = sourceReader.readEntry();
            if (entry == null)
            {
                // We've reached the end of the source LDIF, so we can break.
                break;
            }

            final DN entryDN = new DN(entry.getDN());
            // Deleted entries are simply not written, and removing the DN from the map marks the
            // delete as satisfied.
            if (deletes.remove(entryDN) != null)
            {
                continue;
            }

            // An add for an existing DN records an error, and the existing entry is not written
            // either. The error makes modify(LDIFChangeRecord) keep the original file.
            if (adds.remove(entryDN) != null)
            {
                errorList.add(ToolMessages.ERR_LDIFMODIFY_ADD_ALREADY_EXISTS.
                        get(String.valueOf(entryDN)));
                continue;
            }

            final LinkedList<Modification> mods = modifications.remove(entryDN);
            Entry e = entry;
            if (mods != null && !mods.isEmpty())
            {
                try
                {
                    // Strict mode (false) makes invalid changes, such as deleting a value the
                    // entry lacks, throw. The entry is then left out of the output and the error
                    // recorded.
                    e = Entry.applyModifications(entry, false, mods);
                }
                catch (final LDAPException le)
                {
                    errorList.add(Message.raw(le.getExceptionMessage()));
                    continue;
                }
            }

            // Unchanged entries and successfully modified ones are written in source order.
            targetWriter.writeEntry(e);
        }

        // Only adds whose DN never appeared in the source are left here.
        for (final LDIFAddChangeRecord add : adds.values())
        {
            final Entry e = new Entry(add.getDN(), add.getAttributes());
            targetWriter.writeEntry(e);
        }

        // Leftover deletes and modifications name DNs absent from the source, and each is reported
        // as an error.
        if (! deletes.isEmpty())
        {
            for (final DN dn : deletes.keySet())
            {
                errorList.add(ToolMessages.ERR_LDIFMODIFY_DELETE_NO_SUCH_ENTRY.
                        get(String.valueOf(dn)));
            }
        }

        if (! modifications.isEmpty())
        {
            for (final DN dn : modifications.keySet())
            {
                errorList.add(ToolMessages.ERR_LDIFMODIFY_MODIFY_NO_SUCH_ENTRY.
                        get(String.valueOf(dn)));
            }
        }

        // Success means the list is empty, counting any messages already in it when passed in.
        // With source cn=a, cn=b and changes modify cn=a, delete cn=b, add cn=c, the output is the
        // modified cn=a followed by cn=c, and the result is true.
        return errorList.isEmpty();
    }
}
