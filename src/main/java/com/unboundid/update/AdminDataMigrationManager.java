/*
 * Ensures that the admin-data LDIF backend holds a "cn=replication-servers" server group entry.
 * calculate checks whether the entry exists and records the answer in a flag, which required then
 * reports. migrate acts only while that flag is set, so calculate must run first. migrate checks
 * again, builds the new group from the all-servers entry's attributes, and then adds both group
 * names to the memberofgroups attribute of each member's server entry. Both methods open a fresh
 * LDIFContextAdaptor on the same backend file and installation.
 */
package com.unboundid.update;

import com.unboundid.messages.Message;
import com.unboundid.update.directory.server.admin.client.ldap.LDIFContextAdaptor;
import com.unboundid.update.quicksetup.Installation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.ldap.LdapName;

/**
 * Creates "replication-servers" group in the admin-data backend if it does
 * not exist yet.
 */
public class AdminDataMigrationManager extends MigrationManager
{

  /**
   * The LOG.
   */
  private static final Logger LOG =
                  Logger.getLogger(AdminDataMigrationManager.class.getName());

  /**
   * Whether the replication-servers group must be created.
   */
  private boolean addReplicationServerGroup = false;

  /**
   * Field adminBackendFile.
   */
  private File adminBackendFile;

  /**
   * Constructor.
   * @param update          The Updater that will be used to the installation
   *                        and current version information.
   * @throws IOException
   *           If an error occurs
   */
  public AdminDataMigrationManager(Updater update) throws IOException
  {
    super(update);
    // serverToUpdate is read only after the super call returns, and the backend path comes from
    // that installation rather than from the caller.
    adminBackendFile = serverToUpdate.getADSBackendFile();
  }

  /**
   * Constructor.
   * @param adminBackendFile The admin backend data file
   * @param serverRoot The server root
   */
  public AdminDataMigrationManager(File adminBackendFile, File serverRoot)
  {
    this.adminBackendFile = adminBackendFile;
    // No Updater is involved here, so serverUpdating is built directly from the given root for the
    // adaptors that calculate and migrate open.
    serverUpdating = new Installation(serverRoot);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean required()
  {
    // The answer is false until calculate has run, because it only mirrors the flag that calculate
    // sets.
    return addReplicationServerGroup;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean calculate(List<Message> warnings) throws UpdateException
  {
    // The flag is reset before the lookup, so a failed or repeated check never leaves an earlier
    // true in place.
    addReplicationServerGroup = false;
    try
    {
      LOG.info("Determining whether replication-servers group needs to be "
                      + "created");
      LDIFContextAdaptor ldifCtx = new LDIFContextAdaptor(serverUpdating,
                      adminBackendFile);
      LdapName replServerGroupName =
                      new LdapName("cn=replication-servers,"
                        + "cn=Server Groups,cn=admin data");
      // Only a missing entry sets the flag, so an existing group makes both calculate and required
      // return false.
      if (!ldifCtx.entryExists(replServerGroupName))
      {
        LOG.info("replication-servers group requires creation");
        addReplicationServerGroup = true;
      }
    } catch (Exception e)
    {
      // Any failure, including a malformed name or an unreadable backend file, is wrapped with its
      // localized message.
      throw new UpdateException(Message.raw(e.getLocalizedMessage()), e);
    }
    return addReplicationServerGroup;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void migrate() throws UpdateException
  {
    // The check runs again here because the group may have appeared since the earlier calculate
    // call.
    if (addReplicationServerGroup)
    {
      /* Re-calculate the requirement as the update may have already been
      performed.
      */
      if (!calculate(new ArrayList<Message>()))
      {
        // A false result here means the entry now exists, so nothing is created or modified.
        LOG.info(
                        "The replication-servers group was added when admin-data "
                                        + "backend file was updated.");
        return;
      }

      LOG.info("Creating replication-servers group");
      try
      {
        LDIFContextAdaptor ldifCtx =
                        new LDIFContextAdaptor(serverUpdating, adminBackendFile);
        LdapName allServerGroupName =
                        new LdapName("cn=all-servers,cn=Server Groups,cn=admin data");
        // The all-servers entry is the template whose attributes are copied into the new group.
        Attributes allGrpAttrs = ldifCtx.readEntry(allServerGroupName, null);
        Attributes replGrpAttrs = new BasicAttributes();
        replGrpAttrs.put(new BasicAttribute("cn", "replication-servers"));
        NamingEnumeration attrEnum = allGrpAttrs.getAll();
        List<String> members = new ArrayList<String>();
        // cn is excluded because the new entry sets its own cn of "replication-servers", and the
        // modifier and time attributes are not carried over.
        Set<String> exclude = new HashSet<String>();
        exclude.add("cn");
        exclude.add("modifiersName");
        exclude.add("modifyTimestamp");
        exclude.add("ds-update-time");
        exclude.add("ds-create-time");
        while (attrEnum.hasMore())
        {
          Object obj = attrEnum.next();
          if (obj instanceof Attribute)
          {
            Attribute attr = (Attribute) obj;
            if (!exclude.contains(attr.getID()))
            {
              // uniqueMember values are copied to the new group and also collected in members, so
              // the same servers get their group attribute updated below.
              if ("uniqueMember".equals(attr.getID()))
              {
                NamingEnumeration values = attr.getAll();
                while (values.hasMore())
                {
                  members.add(values.next().toString());
                }
              }
              replGrpAttrs.put(attr);
            }
          }
        }
        LOG.info("Creating entry replication-servers entry");
        ldifCtx
                        .createEntry(new LdapName(
                                        "cn=replication-servers,cn=Server Groups,cn=admin data"),
                                        replGrpAttrs);
        LOG
                        .info("Copying servers from all-servers to "
                                        + "replication-servers");
        Attributes newMemberAttrs = new BasicAttributes();
        newMemberAttrs.put(
                        new BasicAttribute("memberofgroups", "replication-servers"));
        for (String server : members)
        {
          // Each member value becomes the first part of the server DN, for example "cn=s1" becomes
          // "cn=s1,cn=Servers,cn=admin data".
          LdapName serverDn =
                          new LdapName(server + ",cn=Servers,cn=admin data");
          Attributes memberAttrs =
                          ldifCtx.readEntry(serverDn, Collections
                                          .singletonList("memberofgroups"));
          // Both groups are added to the values read from the entry, so the server keeps its
          // other groups; a second put would replace the attribute.
          Attribute memberOfGroups = memberAttrs.get("memberofgroups");
          // A server entry with no memberofgroups attribute starts from an empty one instead of
          // failing on null.
          if (memberOfGroups == null)
          {
            memberOfGroups = new BasicAttribute("memberofgroups");
          }
          memberOfGroups.add("all-servers");
          memberOfGroups.add("replication-servers");
          memberAttrs.put(memberOfGroups);
          // The server entry is rewritten with the updated attribute set, one entry for each
          // collected member.
          ldifCtx.modifyEntry(serverDn, memberAttrs);
        }

      } catch (Exception e)
      {
        // A failure at any step, whether reading the template, creating the group or updating a
        // server, ends the migration with an UpdateException.
        throw new UpdateException(Message.raw(e.getLocalizedMessage()), e);
      }

    }

  }

}
