package cn.com.talvevo.mctk.log;

import android.content.Context;

/**
 * Static front end. v/d/i/w/e map to LogConfig.VERBOSE..ERROR and send the message to the console,
 * a log file, both or neither.
 */
public final class JLog {
       
       
        /**
        * Send a {@link LogConfig#VERBOSE} log message.
        * @param tag Used to identify the source of a log message.  It usually identifies
        *        the class or activity where the log call occurs.
        * @param msg The message you would like logged.
        */
        public static void v(String tag, String msg) {
               // The overloads without a Context take it from LogContext.getmContext(). It must be
               // set before they are used.
               log(LogContext.getmContext(),LogConfig.VERBOSE, tag, msg);
        }
        /**
        * Send a {@link LogConfig#DEBUG} log message.
        * @param tag Used to identify the source of a log message.  It usually identifies
        *        the class or activity where the log call occurs.
        * @param msg The message you would like logged.
        */
        public static void d(String tag, String msg) {
               log(LogContext.getmContext(),LogConfig.DEBUG, tag, msg);
        }

        /**
        * Send a {@link LogConfig#INFO} log message.
        * @param tag Used to identify the source of a log message.  It usually identifies
        *        the class or activity where the log call occurs.
        * @param msg The message you would like logged.
        */
        public static void i(String tag, String msg) {
               log(LogContext.getmContext(),LogConfig.INFO, tag, msg);
        }

        /**
        * Send a {@link LogConfig#WARN} log message.
        * @param tag Used to identify the source of a log message.  It usually identifies
        *        the class or activity where the log call occurs.
        * @param msg The message you would like logged.
        */
        public static void w(String tag, String msg) {
               log(LogContext.getmContext(),LogConfig.WARN, tag, msg);
        }

        /**
        * Send an {@link LogConfig#ERROR} log message.
        * @param tag Used to identify the source of a log message.  It usually identifies
        *        the class or activity where the log call occurs.
        * @param msg The message you would like logged.
        */
        public static void e(String tag, String msg) {
               log(LogContext.getmContext(),LogConfig.ERROR, tag, msg);
        }
        
        
        /**
         * The overloads with a Context pass it through unchanged.
         */
        public static void v(Context context, String tag, String msg) {
            log(context,LogConfig.VERBOSE, tag, msg);
     }
     public static void d(Context context, String tag, String msg) {
            log(context,LogConfig.DEBUG, tag, msg);
     }

     
     public static void i(Context context, String tag, String msg) {
            log(context,LogConfig.INFO, tag, msg);
     }

    
     public static void w(Context context, String tag, String msg) {
            log(context,LogConfig.WARN, tag, msg);
     }

    
     public static void e(Context context, String tag, String msg) {
            log(context,LogConfig.ERROR, tag, msg);
     }

        /**
        * Send a {@link LogConfig#VERBOSE} log message.
        * @param tag Used to identify the source of a log message.  It usually identifies
        *        the class or activity where the log call occurs.
        * @param msg The message you would like logged.
        * @param tr An exception to log
        */
        public static void v(String tag, String msg, Throwable tr) {
               log(LogContext.getmContext(),LogConfig.VERBOSE, tag, msg, tr);
        }
        
        /**
        * Send a {@link LogConfig#DEBUG} log message and log the exception.
        * @param tag Used to identify the source of a log message.  It usually identifies
        *        the class or activity where the log call occurs.
        * @param msg The message you would like logged.
        * @param tr An exception to log
        */
        public static void d(String tag, String msg, Throwable tr) {
               log(LogContext.getmContext(),LogConfig.DEBUG, tag, msg, tr);
        }

        /**
        * Send an {@link LogConfig#INFO} log message and log the exception.
        * @param tag Used to identify the source of a log message.  It usually identifies
        *        the class or activity where the log call occurs.
        * @param msg The message you would like logged.
        * @param tr An exception to log
        */
        public static void i(String tag, String msg, Throwable tr) {
               log(LogContext.getmContext(),LogConfig.INFO, tag, msg, tr);
        }

        /**
        * Send a {@link LogConfig#WARN} log message and log the exception.
        * @param tag Used to identify the source of a log message.  It usually identifies
        *        the class or activity where the log call occurs.
        * @param msg The message you would like logged.
        * @param tr An exception to log
        */
        public static void w(String tag, String msg, Throwable tr) {
               log(LogContext.getmContext(),LogConfig.WARN, tag, msg, tr);
        }
        

        /**
        * Send an {@link LogConfig#ERROR} log message and log the exception.
        * @param tag Used to identify the source of a log message.  It usually identifies
        *        the class or activity where the log call occurs.
        * @param msg The message you would like logged.
        * @param tr An exception to log
        */
        public static void e(String tag, String msg, Throwable tr) {
               log(LogContext.getmContext(),LogConfig.ERROR, tag, msg, tr);
        }
        
     
        public static void v(Context context, String tag, String msg, Throwable tr) {
               log(context,LogConfig.VERBOSE, tag, msg, tr);
        }

       
        public static void d(Context context, String tag, String msg, Throwable tr) {
               log(context,LogConfig.DEBUG, tag, msg, tr);
        }

       
        public static void i(Context context, String tag, String msg, Throwable tr) {
               log(context,LogConfig.INFO, tag, msg, tr);
        }

     
        public static void w(Context context, String tag, String msg, Throwable tr) {
               log(context,LogConfig.WARN, tag, msg, tr);
        }
        

        public static void e(Context context, String tag, String msg, Throwable tr) {
               log(context,LogConfig.ERROR, tag, msg, tr);
        }

        /**
         * Both checks are strict greater-than. With the default DEBUG (3), only INFO (4), WARN (5)
         * and ERROR (6) get through, and DEBUG itself is dropped. The console and file checks use
         * separate switches and levels. LogWriter.messageFormat expects exactly this call depth:
         * caller, public JLog method, log, LogWriter.write, messageFormat. Adding another wrapper
         * layer changes which frame is reported.
         */
        private static void log(Context context,int level, String tag, String msg) {

   	        if (LogConfig.logSwitch && level > LogConfig.getLogLevel()) {
               LogPrint.println(level, tag, msg);
            }
            if (LogConfig.fileSwitch&&level>LogConfig.getSaveFileLevel()) {
  	           LogWriter.write(context,level, msg);
            }
    	}
        /**
         * Same filtering as the overload above. Here the file entry takes its class, method and
         * line from the throwable's top frame, not from the call site.
         */
        private static void log(Context context,int level, String tag, String msg,Throwable t) {
        	
   	        if (LogConfig.logSwitch && level > LogConfig.getLogLevel()) {
                LogPrint.println(level, tag, msg,t);
            }
            if (LogConfig.fileSwitch&&level>LogConfig.getSaveFileLevel()) {
  	            LogWriter.write(context,level, msg,t);
            }
    	}

}
