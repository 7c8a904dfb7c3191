package com.unboundid.update.messages;

import com.unboundid.messages.Category;
import com.unboundid.messages.MessageDescriptor;
import com.unboundid.messages.Severity;
import com.unboundid.update.UpdateTokenReplacer;

/**
 * This class defines message templates for the message catalog associated with
 * the core component within the server.
 * <BR>
 * This message file contains messages related to core utility methods such as
 * {@code StaticUtils} and classes, especially the {@code FileLocker} class for
 * obtaining locks on files.
 */
public final class CoreMessages
{
  /**
   * The fully-qualified name of the message catalog in which the message
   * descriptors are contained.
   */
  private static final String BASE = "messages/update/core";



  /**
   * Prevent this utility class from being instantiated.
   */
  private CoreMessages()
  {
    // No implementation is required.
  }



  /**
   * NOTE_DIRECTORY_SERVER_STARTED (Severity:
   * NOTICE; Category:
   * CORE; ID: 135).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * Started the %s.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Directory Server Started.
   * <P>
   * Explanation:
   * The Directory Server was started.
   * <P>
   * User Action:
   * None.
   */
  public static final MessageDescriptor.Arg0
       NOTE_DIRECTORY_SERVER_STARTED =
            new MessageDescriptor.Arg0(
                 BASE, "NOTICE_DIRECTORY_SERVER_STARTED_135",
                 Category.CORE, Severity.NOTICE,
                 135, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * ERR_FILELOCKER_LOCK_SHARED_REJECTED_BY_EXCLUSIVE
   * (Severity: MILD_ERROR; Category:
   * CORE; ID: 311).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * Shared lock request for file %s could not be granted because the file is
   * exclusively locked.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Failed to lock a file for shared access because an exclusive lock is
   * already held for the file.
   * <P>
   * Explanation:
   * A shared lock was attempted for the provided file, but the request was
   * rejected because an exclusive lock is held for the file.
   * <P>
   * User Action:
   * If this is a single-threaded application, then resolve the problem by
   * removing any shared lock requests that occur while the lock is held for the
   * file.  If this is a multi-threaded application, then shared lock requests
   * may be reordered in such a way that they occur before the exclusive lock is
   * granted.
   */
  public static final MessageDescriptor.Arg1<CharSequence>
       ERR_FILELOCKER_LOCK_SHARED_REJECTED_BY_EXCLUSIVE =
            new MessageDescriptor.Arg1<CharSequence>(
                 BASE,
                 "MILD_ERR_FILELOCKER_LOCK_SHARED_REJECTED_BY_EXCLUSIVE_311",
                 Category.CORE, Severity.MILD_ERROR,
                 311, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * ERR_FILELOCKER_LOCK_SHARED_FAILED_CREATE
   * (Severity: MILD_ERROR; Category:
   * CORE; ID: 312).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * Failed to acquire shared access on the file %s because the lock file %s was
   * not created successfully.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Failed to lock a file for shared access because the lock file could not be
   * created.
   * <P>
   * Explanation:
   * A shared lock was attempted for the provided file.  This requires creating a
   * lock file, but a problem was encountered while to use to create the lock
   * file.
   * <P>
   * User Action:
   * Examine the exception details to determine why the lock file could not be
   * created, and address the underlying problem as required so that it will be
   * able to successfully obtain a lock.
   */
  public static final MessageDescriptor.Arg2<CharSequence, CharSequence>
       ERR_FILELOCKER_LOCK_SHARED_FAILED_CREATE =
            new MessageDescriptor.Arg2<CharSequence, CharSequence>(
                 BASE, "MILD_ERR_FILELOCKER_LOCK_SHARED_FAILED_CREATE_312",
                 Category.CORE, Severity.MILD_ERROR,
                 312, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * ERR_FILELOCKER_LOCK_SHARED_FAILED_OPEN
   * (Severity: MILD_ERROR; Category:
   * CORE; ID: 313).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * Failed to acquire shared access on the file %s because the lock file %s
   * could not be opened.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Failed to lock a file for shared access because the lock file could not be
   * opened when trying to acquire the lock.
   * <P>
   * Explanation:
   * A shared lock was attempted for the provided file.  This requires opening
   * the lock file, but a problem was encountered while to use to attempt to open
   * the lock file.
   * <P>
   * User Action:
   * Examine the exception details to determine why the lock file could not be
   * opened, and address the underlying problem as required so that it will be
   * able to successfully obtain a lock.
   */
  public static final MessageDescriptor.Arg2<CharSequence, CharSequence>
       ERR_FILELOCKER_LOCK_SHARED_FAILED_OPEN =
            new MessageDescriptor.Arg2<CharSequence, CharSequence>(
                 BASE, "MILD_ERR_FILELOCKER_LOCK_SHARED_FAILED_OPEN_313",
                 Category.CORE, Severity.MILD_ERROR,
                 313, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * ERR_FILELOCKER_LOCK_SHARED_FAILED_LOCK
   * (Severity: MILD_ERROR; Category:
   * CORE; ID: 314).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * Failed to acquire shared access on the file %s because an error occurred
   * while trying to lock the lock file %s.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Failed to lock a file for shared access because an error occurred while
   * trying to lock the lock file.
   * <P>
   * Explanation:
   * A shared lock was attempted for the provided file.  This requires locking
   * the lock file, but a problem was encountered while to use to attempt to
   * lock the lock file.
   * <P>
   * User Action:
   * Examine the exception details to determine why the lock file could not be
   * locked, and address the underlying problem as required so that it will be
   * able to successfully obtain a lock.
   */
  public static final MessageDescriptor.Arg2<CharSequence, CharSequence>
       ERR_FILELOCKER_LOCK_SHARED_FAILED_LOCK =
            new MessageDescriptor.Arg2<CharSequence, CharSequence>(
                 BASE, "MILD_ERR_FILELOCKER_LOCK_SHARED_FAILED_LOCK_314",
                 Category.CORE, Severity.MILD_ERROR,
                 314, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * ERR_FILELOCKER_LOCK_SHARED_NOT_GRANTED
   * (Severity: MILD_ERROR; Category:
   * CORE; ID: 315).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * Failed to acquire shared access on the file %s because the shared lock on
   * that file was not granted by the JVM for unknown reasons
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Failed to lock a file for shared access for unknown reasons.
   * <P>
   * Explanation:
   * A shared lock was attempted for the provided file.  This requires locking
   * the lock file, but a problem was encountered while to use to attempt to
   * lock the lock file.
   * <P>
   * User Action:
   * Examine the exception details to determine why the lock file could not be
   * locked, and address the underlying problem as required so that it will be
   * able to successfully obtain a lock.
   */
  public static final MessageDescriptor.Arg1<CharSequence>
       ERR_FILELOCKER_LOCK_SHARED_NOT_GRANTED =
            new MessageDescriptor.Arg1<CharSequence>(
                 BASE, "MILD_ERR_FILELOCKER_LOCK_SHARED_NOT_GRANTED_315",
                 Category.CORE, Severity.MILD_ERROR,
                 315, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * ERR_FILELOCKER_LOCK_EXCLUSIVE_REJECTED_BY_EXCLUSIVE
   * (Severity: MILD_ERROR; Category:
   * CORE; ID: 316).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * Exclusive lock request for file %s could not be granted because the file is
   * exclusively locked.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Failed to lock a file for exclusive access because an exclusive lock is
   * already held for the file.
   * <P>
   * Explanation:
   * An exclusive lock was attempted for the provided file, but the request was
   * rejected because an exclusive lock is held for the file.
   * <P>
   * User Action:
   * If this is a single-threaded application, then resolve the problem by
   * removing any exclusive lock requests that occur while the lock is held for
   * the file.  If this is a multi-threaded application, then exclusive lock
   * requests may be reordered in such a way that they occur before the original
   * exclusive lock is released.
   */
  public static final MessageDescriptor.Arg1<CharSequence>
       ERR_FILELOCKER_LOCK_EXCLUSIVE_REJECTED_BY_EXCLUSIVE =
             new MessageDescriptor.Arg1<CharSequence>(
                  BASE,
                  "MILD_ERR_FILELOCKER_LOCK_EXCLUSIVE_REJECTED_BY_EXCLUSIVE_316",
                  Category.CORE, Severity.MILD_ERROR,
                  316, null,
                  UpdateTokenReplacer.INSTANCE);



  /**
   * ERR_FILELOCKER_LOCK_EXCLUSIVE_REJECTED_BY_SHARED
   * (Severity: MILD_ERROR; Category:
   * CORE; ID: 317).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * Exclusive lock request for file %s could not be granted because the file is
   * already locked.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Failed to lock a file for exclusive access because a shared lock is already
   * held for the file.
   * <P>
   * Explanation:
   * An exclusive lock was attempted for the provided file, but the request was
   * rejected because a shared lock is held for the file.
   * <P>
   * User Action:
   * In a single-threaded application, resolve the problem by removing all shared
   * lock requests that occur while the lock is held for the file.  If this is a
   * multi-threaded application, then exclusive lock requests may be reordered
   * in such a way that they occur after all shared locks have been granted and
   * released.
   */
  public static final MessageDescriptor.Arg1<CharSequence>
       ERR_FILELOCKER_LOCK_EXCLUSIVE_REJECTED_BY_SHARED =
            new MessageDescriptor.Arg1<CharSequence>(
                 BASE,
                 "MILD_ERR_FILELOCKER_LOCK_EXCLUSIVE_REJECTED_BY_SHARED_317",
                 Category.CORE, Severity.MILD_ERROR,
                 317, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * ERR_FILELOCKER_LOCK_EXCLUSIVE_FAILED_CREATE
   * (Severity: MILD_ERROR; Category:
   * CORE; ID: 318).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * Failed to acquire exclusive access on the file %s because the lock file %s
   * was not created successfully.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Failed to lock a file for exclusive access because the lock file could not
   * be created.
   * <P>
   * Explanation:
   * An exclusive lock was attempted for the provided file.  This requires
   * creating a lock file, but a problem was encountered while to use to create
   * the lock file.
   * <P>
   * User Action:
   * Examine the exception details to determine why the lock file could not be
   * opened, and address the underlying problem as required so that it will be
   * able to successfully obtain a lock.
   */
  public static final MessageDescriptor.Arg2<CharSequence, CharSequence>
       ERR_FILELOCKER_LOCK_EXCLUSIVE_FAILED_CREATE =
            new MessageDescriptor.Arg2<CharSequence, CharSequence>(
                 BASE, "MILD_ERR_FILELOCKER_LOCK_EXCLUSIVE_FAILED_CREATE_318",
                 Category.CORE, Severity.MILD_ERROR,
                 318, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * ERR_FILELOCKER_LOCK_EXCLUSIVE_FAILED_OPEN
   * (Severity: MILD_ERROR; Category:
   * CORE; ID: 319).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * Failed to acquire exclusive access on the file %s because the lock file %s
   * could not be opened.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Failed to lock a file for exclusive access because the lock file could not
   * be opened.
   * <P>
   * Explanation:
   * An exclusive lock was attempted for the provided file.  This requires
   * opening ther lock file, but a problem was encountered while to use to
   * attempt to open the lock file.
   * <P>
   * User Action:
   * Examine the exception details to determine why the lock file could not be
   * opened, and address the underlying problem as required so that it will be
   * able to successfully obtain a lock.
   */
  public static final MessageDescriptor.Arg2<CharSequence, CharSequence>
       ERR_FILELOCKER_LOCK_EXCLUSIVE_FAILED_OPEN =
            new MessageDescriptor.Arg2<CharSequence, CharSequence>(
                 BASE, "MILD_ERR_FILELOCKER_LOCK_EXCLUSIVE_FAILED_OPEN_319",
                 Category.CORE, Severity.MILD_ERROR,
                 319, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * ERR_FILELOCKER_LOCK_EXCLUSIVE_FAILED_LOCK
   * (Severity: MILD_ERROR; Category:
   * CORE; ID: 320).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * Failed to acquire exclusive access on the file %s because an error occurred
   * while trying to lock the lock file %s.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Failed to lock a file for exclusive access because an error occurred while
   * trying to lock the lock file.
   * <P>
   * Explanation:
   * An exclusive lock was attempted for the provided file.  This requires
   * locking the lock file, but a problem was encountered while to use to attempt
   * to lock the lock file.
   * <P>
   * User Action:
   * Examine the exception details to determine why the lock file could not be
   * locked, and address the underlying problem as required so that it will be
   * able to successfully obtain a lock.
   */
  public static final MessageDescriptor.Arg2<CharSequence, CharSequence>
       ERR_FILELOCKER_LOCK_EXCLUSIVE_FAILED_LOCK =
            new MessageDescriptor.Arg2<CharSequence, CharSequence>(
                 BASE, "MILD_ERR_FILELOCKER_LOCK_EXCLUSIVE_FAILED_LOCK_320",
                 Category.CORE, Severity.MILD_ERROR,
                 320, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * ERR_FILELOCKER_LOCK_EXCLUSIVE_NOT_GRANTED
   * (Severity: MILD_ERROR; Category:
   * CORE; ID: 321).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * Failed to acquire exclusive access on the file %s because the exclusive lock
   * on that file was not granted by the JVM for unknown reasons.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Failed to lock a file for exclusive access for unknown reasons.
   * <P>
   * Explanation:
   * An exclusive lock was attempted for the provided file.  This requires
   * locking the lock file, but a problem was encountered while to use to attempt
   * to lock the lock file.
   * <P>
   * User Action:
   * Examine the exception details to determine why the lock file could not be
   * locked, and address the underlying problem as required so that it will be
   * able to successfully obtain a lock.
   */
  public static final MessageDescriptor.Arg1<CharSequence>
       ERR_FILELOCKER_LOCK_EXCLUSIVE_NOT_GRANTED =
            new MessageDescriptor.Arg1<CharSequence>(
                 BASE, "MILD_ERR_FILELOCKER_LOCK_EXCLUSIVE_NOT_GRANTED_321",
                 Category.CORE, Severity.MILD_ERROR,
                 321, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * ERR_FILELOCKER_UNLOCK_EXCLUSIVE_FAILED_RELEASE
   * (Severity: MILD_ERROR; Category:
   * CORE; ID: 322).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * Failed to release the exclusive lock on the file %s because an error
   * occurred while trying to release the lock.  The underlying reason may be
   * that this process was using a different file with the same name.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Failed to release an exclusive lock on a file.
   * <P>
   * Explanation:
   * Releases an exclusive lock previously acquired on the provided file.  This
   * requires releasing the lock, but a problem was encountered while trying to
   * release the lock.
   * <P>
   * User Action:
   * Examine the exception details to determine why the lock could not be
   * released, and address the underlying problem as required.  Note that this
   * can also occur if the provided file is not the same file that was previously
   * locked (e.g., if the file or one of its parent directories has been renamed
   * since it was originally locked).
   */
  public static final MessageDescriptor.Arg2<CharSequence, CharSequence>
       ERR_FILELOCKER_UNLOCK_EXCLUSIVE_FAILED_RELEASE =
            new MessageDescriptor.Arg2<CharSequence, CharSequence>(
                 BASE, "MILD_ERR_FILELOCKER_UNLOCK_EXCLUSIVE_FAILED_RELEASE_322",
                 Category.CORE, Severity.MILD_ERROR,
                 322, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * ERR_FILELOCKER_UNLOCK_SHARED_FAILED_RELEASE
   * (Severity: MILD_ERROR; Category:
   * CORE; ID: 323).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * Failed to release the shared lock on the file %s because an error occurred
   * while trying to release the lock.  The underlying reason may be that this
   * process was using a different file with the same name.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Failed to release a shared lock on a file.
   * <P>
   * Explanation:
   * Releases a shared lock previously acquired on the provided file.  This
   * requires releasing the lock, but a problem was encountered while trying to
   * release the lock.
   * <P>
   * User Action:
   * Examine the exception details to determine why the lock could not be
   * released, and address the underlying problem as required.  Note that this
   * can also occur if the provided file is not the same file that was previously
   * locked (e.g., if the file or one of its parent directories has been renamed
   * since it was originally locked).
   */
  public static final MessageDescriptor.Arg2<CharSequence, CharSequence>
       ERR_FILELOCKER_UNLOCK_SHARED_FAILED_RELEASE =
            new MessageDescriptor.Arg2<CharSequence, CharSequence>(
                 BASE, "MILD_ERR_FILELOCKER_UNLOCK_SHARED_FAILED_RELEASE_323",
                 Category.CORE, Severity.MILD_ERROR,
                 323, null,
                 UpdateTokenReplacer.INSTANCE);



  /**
   * ERR_FILELOCKER_UNLOCK_UNKNOWN_FILE
   * (Severity: MILD_ERROR; Category:
   * CORE; ID: 324).
   * <p>
   * Message template:
   * <BLOCKQUOTE><PRE>
   * Released a lock on an unknown file %s.  The file may have not already been
   * locked by this process.
   * </PRE></BLOCKQUOTE><P>
   * Summary:
   * Released a lock on an unknown file.
   * <P>
   * Explanation:
   * A lock was released on a file that this process did not hold.
   * <P>
   * User Action:
   * This condition should not have any adverse affect.  In general this should
   * not be a problem, but if it is, then treat it as a possible programming error.
   */
  public static final MessageDescriptor.Arg1<CharSequence>
       ERR_FILELOCKER_UNLOCK_UNKNOWN_FILE =
            new MessageDescriptor.Arg1<CharSequence>(
                 BASE, "MILD_ERR_FILELOCKER_UNLOCK_UNKNOWN_FILE_324",
                 Category.CORE, Severity.MILD_ERROR,
                 324, null,
                 UpdateTokenReplacer.INSTANCE);
}
