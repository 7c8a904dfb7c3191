package com.unboundid.update;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Utility class for handling directives and actions for files during update.
 */
public class FileUpdatePolicy
{
  /**
   * Directives used to define how a file is handled during installation
   * or update.
   */
  public enum Directive {
    /**
     * The new file is copied over the existing file.
     */
    REPLACE,
    /**
     * The existing file is preserved and the new file is not copied over.
     */
    IGNORE,
    /**
     * The existing file is preserved if its content has changed from the
     * original server package.
     * Otherwise the new file replaces the existing file.
     */
    IGNORE_IF_MODIFIED,
    /**
     * The existing file is preserved if its content has been deleted from the
     * original server package.
     * Same as IGNORE if the content has not been removed from the original
     * package.
     * This is only available on the source side.
     */
    IGNORE_IF_DELETED(true),
    /**
     * The existing file will be deleted on update.
     */
    DELETE,
    /**
     * The existing file should be backed up on update.
     */
    BACKUP,
    /**
     * The file has custom rules set programmatically.
     */
    SPECIAL;

    /**
     * Only IGNORE_IF_DELETED sets this to true.
     */
    private final boolean isSourceDirective;

    /**
     * Define this directive as a standard directive on the server
     * update side only.
     */
    Directive () {
      this.isSourceDirective = false;
    }

    /**
     * Define this directive as a special directive restricted to the server
     * package source side.
     */
    Directive (boolean isSourceDirective) {
      this.isSourceDirective = isSourceDirective;
    }

    /**
     * @return true if this directive must only appear in the server package
     * source.
     */
    public boolean isSourceDirective() {
      return isSourceDirective;
    }
  }

  /**
   * Parameter name for the message key in build properties.
   */
  public static final String PARAM_MESSAGE = "message";


  /**
   * Contains defaults and overrides for file actions.
   */
  private Map<File, Directive> directives = new HashMap<>();

  /**
   * Contains overrides to the default build and default replace action.
   * Actions are restricted to files as they are used on a per file basis.
   */
  private Map<File, Runnable> replaceActions;

  /**
   * Contains overrides to the default build and default delete action.
   * Actions are restricted to files as they are used on a per file basis.
   */
  private Map<File, Runnable> deleteActions;

  /**
   * Contains overrides to the default build and default add action.
   * Actions are restricted to files as they are used on a per file basis.
   */
  private Map<File, Runnable> addActions;

  /**
   * Set a custom action to be executed for replacing a file.
   * This custom action should do all file handling for an update that would
   * otherwise be performed by a FileManager. Note that the action is not
   * required to perform backup or logging as this is the responsibility
   * of the file manager.
   *
   * @param file     The file to replace.
   * @param action   The action to execute on replacing the file.
   */
  public void setReplaceAction(File file, Runnable action)
  {
    // A null file or action is silently ignored. A later call for the same file replaces the
    // earlier action.
    if (file != null && action != null)
    {
      // The map is created lazily, so lookups must handle it still being null.
      if (replaceActions == null)
      {
        replaceActions = new HashMap<>();
      }
      replaceActions.put(file, action);
    }
  }

  /**
   * Return the custom action to be executed for replacing a file.
   * @param file The file associated with the action.
   * @return The runnable action.
   */
  public Runnable getReplaceAction(File file)
  {
    // Null means no custom action, whether or not any action was ever set.
    if (replaceActions != null)
    {
      return replaceActions.get(file);
    }
    return null;
  }

  /**
   * Set a custom action to be executed for deleting a file.
   * This custom action should do all file handling for an update that would
   * otherwise be performed by a FileManager. Note that the action is not
   * required to perform backup or logging as this is the responsibility
   * of the file manager.
   *
   * @param file     The file to delete.
   * @param action   The action to execute on deleting the file.
   */
  public void setDeleteAction(File file, Runnable action)
  {
    if (file != null && action != null)
    {
      if (deleteActions == null)
      {
        deleteActions = new HashMap<>();
      }
      deleteActions.put(file, action);
    }
  }

  /**
   * Return the custom action to be executed for deleting a file.
   * @param file  The file associated with the action.
   * @return The runnable action.
   */
  public Runnable getDeleteAction(File file)
  {
    if (deleteActions != null)
    {
      return deleteActions.get(file);
    }
    return null;
  }

  /**
   * Set a custom action to be executed for adding a file.
   * This custom action should do all file handling for an update that would
   * otherwise be performed by a FileManager. Note that the action is not
   * required to perform backup or logging as this is the responsibility
   * of the file manager.
   *
   * @param file     The file to add.
   * @param action   The action to execute on adding the file.
   */
  public void setAddAction(File file, Runnable action)
  {
    if (file != null && action != null)
    {
      if (addActions == null)
      {
        addActions = new HashMap<>();
      }
      addActions.put(file, action);
    }
  }

  /**
   * Return the custom action to be executed for adding a file.
   * @param file The file associated with the action.
   * @return The runnable action.
   */
  public Runnable getAddAction(File file)
  {
    if (addActions != null)
    {
      return addActions.get(file);
    }
    return null;
  }

  /**
   * Read the build directives from a directives file.
   * @param directivesFile  The directives file.
   * @param rootToUpdate    The server root where the directives are to be
   *                        applied.
   * @throws IOException  If an error occurs reading the file.
   */
  public void loadBuildTimeDirectives(File directivesFile,
                                      File rootToUpdate) throws IOException
  {
    // Without a source root, source directives are recorded only under rootToUpdate.
    loadBuildTimeDirectives(directivesFile, rootToUpdate, null);
  }

  /**
   * Read the build directives from a directives file.
   * The method will load the directives for the root to update and, if the
   * root update source is provided, it will also load the source directives
   * for the source root.
   *
   * @param directivesFile    The directives file.
   * @param rootToUpdate      The server root where the directives are to be
   *                          applied.
   * @param rootUpdateSource The root update source if it can be accessed.
   * @throws IOException  If an error occurs reading the file.
   */
  public void loadBuildTimeDirectives(File directivesFile,
      File rootToUpdate, File rootUpdateSource)
          throws IOException
  {
    // Each entry maps a path relative to the root to a directive name, for example
    // "config=IGNORE_IF_MODIFIED".
    Properties pathsToDirectives = new Properties();
    try (
        FileReader fr = new FileReader(directivesFile);
       )
    {
      // If a key repeats in the file, the last value wins.
      pathsToDirectives.load(fr);
    }
    // Iteration order is unspecified, so no entry should depend on another being loaded first.
    for (String path : pathsToDirectives.stringPropertyNames())
    {
      File file = new File(rootToUpdate, path);
      String directiveStr = pathsToDirectives.getProperty(path);
      // valueOf needs the exact upper-case constant name. An unknown name throws
      // IllegalArgumentException and stops the load, keeping the entries already added.
      Directive directive = Directive.valueOf(directiveStr);
      // This overwrites any directive already held for the file, including ones set through
      // setDirective.
      directives.put(file, directive);
      // Source directives are also recorded for the same relative path under the source root.
      if (rootUpdateSource != null && directive.isSourceDirective())
      {
        File sourceFile = new File(rootUpdateSource, path);
        directives.put(sourceFile, directive);
      }
    }
  }

  /**
   * Return the directive to be applied during a file action.
   * If no directive is set for the file then walk up the tree until a directive
   * is found or the file system is exhausted.
   *
   * @param file The file to test.
   * @return The directive to apply.
   */
  public Directive getDirective(File file)
  {
    // Keys match by File.equals, which compares path strings, so a relative path does not match an
    // absolute path to the same file.
    Directive directive = directives.get(file);
    if (directive == null)
    {
      File parent = file.getParentFile();
      // The nearest ancestor with a directive wins. For example, a directive on root/lib covers
      // root/lib/x.jar unless x.jar has its own. The result is null if no ancestor has one.
      while (directive == null && parent != null)
      {
        directive = directives.get(parent);
        parent = parent.getParentFile();
      }
    }
    return directive;
  }

  /**
   * Add a directive for a file.
   * @param file        The file.
   * @param directive   The directive for the file.
   */
  public void setDirective(File file, Directive directive)
  {
    // This overrides any directive loaded from a file for the same path.
    directives.put(file, directive);
  }
}
