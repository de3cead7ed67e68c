package com.sun.cacao.admin.impl;

import com.sun.cacao.CacaoMBean;

/**
 * An asynchronous shut down job.
 */
class ShutdownJob implements Runnable {
    
    private CacaoMBean mbean = null;   
    private Throwable error = null;
    private boolean over = false;
    private boolean success = false;
    
    /**
     * Creates a new instance of ShutdownJob.
     * @param mbean the CACAO mbean to shutdown 
     */
    public ShutdownJob(CacaoMBean mbean) {
        this.mbean = mbean; 
    }

    /**
     * Returns an error, otherwise <code>null</code>. 
     * @return an error, otherwise <code>null</code>
     * 
     */
    public Throwable getError() {
        return error;
    }
    
    /**
     * Indicates whether the job is over or not. 
     * @return a boolean that indicates whether the job is over or not
     */
    public boolean isOver() {
        return over;
    }
    
    /**
     * Indicates whether the job was successful or not. 
     * @return a boolean that indicates whether the job was successful or not
     *
    */
    public boolean isSuccessful() {
        return success;
    }
    
   /**
     * {@inheritDoc} 
     */  
    public void run() {  
        try { 
            mbean.shutDown();  
            // Reached only when shutDown() returns normally, so success and a non-null error are
            // never both set.
            success = true;
         } catch (Throwable t) {
            // Any Throwable, errors included, is kept for getError() rather than escaping run().
            error = t; 
        } finally {
            // Set in finally so isOver() turns true whether shutDown() returned or threw.
            over = true;
        } 
    } 
}
