package alnolix.base.exception;

/**
 * FileException -- exception for file-related errors
 *
 */
public class FileException extends Exception
{
  /**
   * Creates FileException with a customized error description
   * @param sDescr Error description
   */
  public FileException(String sDescr)
  {
    // The description becomes the message returned by getMessage().
    super(sDescr);
  }
}
