package com.sun.web.console.admin;

/**
 * This interface is used to process each sub-commands.
 */
public interface WebAdminSubcommand {

  // error levels
  public static final int	ERR_SUCCESS = 0;
  /**
   * Status values rise with severity: 0 success, 1 warning, 2 failure.
   */
  public static final int	ERR_WARNING = 1;
  public static final int	ERR_FAILURE = 2;

  // argument separator
  public static final String	ARG_SEPARATOR = "_WxS_";

/**
 * Sets up the configuration parameters and run the logic for this sub-command.
 *
 * @param   subargs     sub-command arguments
 * @return  WebAdminSubcommand.ERR_SUCCESS for success;
 *          WebAdminSubcommand.ERR_WARNING for warning
 *          WebAdminSubcommand.ERR_FAILURE for error
 */
public abstract int execute(String[] subargs) throws WebAdminException;

/**
 * Return the description of this sub-command.
 *
 * @return  sub-command description
 */
public abstract String getDescription();

} // WebAdminSubcommand
