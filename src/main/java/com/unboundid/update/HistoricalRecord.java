package com.unboundid.update;

import com.unboundid.messages.MessageDescriptor;
import com.unboundid.update.messages.QuickSetupMessages;
import com.unboundid.update.quicksetup.BuildInformation;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One line of an installation's history/history.log: the time, the operation id, the status,
 * the builds before and after, and an optional note.
 */
public class HistoricalRecord
{
  /**
   * The states an operation is recorded in.
   */
  public enum Status
  {
    /** The operation has started. */
    STARTED(QuickSetupMessages.INFO_UPGRADE_LOG_STATUS_STARTED),

    /** The operation finished successfully. */
    SUCCESS(QuickSetupMessages.INFO_UPGRADE_LOG_STATUS_SUCCESS),

    /** The operation failed. */
    FAILURE(QuickSetupMessages.INFO_UPGRADE_LOG_STATUS_FAILURE),

    /** The operation was canceled. */
    CANCEL(QuickSetupMessages.INFO_UPGRADE_LOG_STATUS_CANCEL);

    private final MessageDescriptor.Arg0 description;

    Status(MessageDescriptor.Arg0 description)
    {
      this.description = description;
    }
  }

  private final Long operationId;

  private final BuildInformation from;

  private final BuildInformation to;

  private final Status status;

  private final String note;

  private final Date date = new Date();

  /**
   * Creates a record stamped with the current time.
   *
   * @param operationId the id of the operation.
   * @param from the build before the operation, null if unknown.
   * @param to the build after the operation, null if unknown.
   * @param status the state of the operation.
   * @param note a note, possibly null.
   */
  public HistoricalRecord(Long operationId, BuildInformation from, BuildInformation to,
      Status status, String note)
  {
    this.operationId = operationId;
    this.from = from;
    this.to = to;
    this.status = status;
    this.note = note;
  }

  /**
   * Renders the record as its history.log line.
   */
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append(QuickSetupMessages.INFO_UPGRADE_LOG_FIELD_TIME.get()).append(": ")
        .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z").format(date))
        .append(" | ").append(QuickSetupMessages.INFO_UPGRADE_LOG_FIELD_OP.get()).append(": ")
        .append(operationId)
        .append(" | ").append(QuickSetupMessages.INFO_UPGRADE_LOG_FIELD_STATUS.get()).append(": ")
        .append(status.description.get())
        .append(" | ").append(QuickSetupMessages.INFO_UPGRADE_LOG_FIELD_FROM.get()).append(": ")
        .append(buildString(from))
        .append(" | ").append(QuickSetupMessages.INFO_UPGRADE_LOG_FIELD_TO.get()).append(": ")
        .append(buildString(to));
    if (note != null)
    {
      sb.append(" | ").append(QuickSetupMessages.INFO_UPGRADE_LOG_FIELD_NOTE.get()).append(": ")
          .append(note.replace('\n', ' ').replace('\r', ' '));
    }
    return sb.toString();
  }

  private static CharSequence buildString(BuildInformation bi)
  {
    return bi == null ? QuickSetupMessages.INFO_UPGRADE_BUILD_ID_UNKNOWN.get() : bi.getBuildString();
  }
}
