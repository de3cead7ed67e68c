package alnolix.base.file;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import alnolix.base.exception.FileException;

/**
 * File -- Basic file class
 *
 */
public class File
{

  private BufferedInputStream m_isFile = null;

  /**
   * Creates a File object from a InputStream
   *
   * @param isFileStream InputStream of the file
   */
  public File(InputStream isFileStream) throws FileException
  {
    m_isFile = new BufferedInputStream(isFileStream);

    // Marks the start of the stream so readFile can call reset() and reread it from the beginning.
    m_isFile.mark(Integer.MAX_VALUE);
  }

  /**
   * Creates a File object from a filename
   * @param sFilename Filename
   */
  public File(String sFilename) throws FileException
  {
    // A name starting with "/" is resolved from the classpath root; other names are resolved
    // relative to this class's package.
    InputStream is = getClass().getResourceAsStream(sFilename);

    if (is == null)
    {
      throw new FileException("File not found: " + sFilename);
    }

    m_isFile = new BufferedInputStream(is);

    m_isFile.mark(Integer.MAX_VALUE);
  }

  /**
   * readFile -- This method reads a file into a vector.
   * Every line-separator will add the current line into the vector
   *
   * @return returns the whole text of the file in a vector
   */
  public Vector readFile() throws FileException
  {
    Vector vReturn = new Vector();

    String sLine = "";

    try
    {
      // Rewinds to the mark so each call returns the file from its start.
      m_isFile.reset();

      InputStreamReader inputStreamReader = new InputStreamReader(m_isFile);

      BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

      // readLine strips the line terminators; an empty file yields an empty vector.
      while ((sLine = bufferedReader.readLine()) != null)
      {
        vReturn.add(sLine);
      }

      return vReturn;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Any failure, including the reset, becomes a FileException with a fixed message; the cause
      // is only printed.
      throw new FileException("Error while reading file");
    }
  }
}
