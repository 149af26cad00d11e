package solid.jdbc;

import java.io.File;
import java.util.Properties;
import java.util.StringTokenizer;

// Class for parsing Solid URL.
class SolidUrl {

    String              url;
    int                 port;
    String              host;
    String              uid;
    String              pwd;
    Properties          info;
    static final String SEPARATOR = "/";

     SolidUrl(String url, String uid, String pwd, Properties info) throws Exception {
        this.url = url;
        this.port = 0;
        this.host = null;
        this.uid  = uid;
        this.pwd  = pwd;
        this.info = info;

        parse();

        if ( this.uid != null )
             this.uid = this.uid.toUpperCase();

        if ( this.pwd != null )
             this.pwd = this.pwd.toUpperCase();
    }

    private void parse() throws Exception {
        int i;
        String s = this.url;

        if ( (i=this.url.indexOf(":" + SEPARATOR + SEPARATOR, 10) ) >=0) {
             s = this.url.substring(i+3);
             i = s.indexOf(":", 1);
             if ( i >= 0)
                host = s.substring(0, i);
             s = s.substring(i);
        }
        if ( (i=s.indexOf(SEPARATOR, 1)) >= 0) {
             try {
                 // A port that is not a number leaves port at 0 here, while the branch without a
                 // slash lets the parse error leave the constructor.
                 port = Integer.parseInt(s.substring(1, i));
             } catch (Exception e1) {
                ;
             }

             s = s.substring(i+1);
             if ( (i=s.indexOf(SEPARATOR, 1)) >= 0) {
                 uid = s.substring(0, i);
                 pwd = s.substring(i+1);
             } else
                 uid = s.substring(0);
        } else {
            port = Integer.parseInt(s.substring(1));
        }

        if ( host == null && port == 0 ) {
             String solhome = info.getProperty("soliddir");
             if ( solhome != null ) {
                String ini = solhome + File.separator + "solid.ini";
                SolidIni solini = new SolidIni(ini);
                String server = solini.getString("com", "connect");
                // The connect value is split on whitespace: "tcp dbhost 1313" gives host dbhost
                // and port 1313, while "tcp 1313" gives localhost and 1313. Other protocols set
                // nothing.
                StringTokenizer st = new StringTokenizer(server);
                String proto = st.nextToken();
                if ( proto.equalsIgnoreCase("tcp") ) {
                    host = st.nextToken();

                    if ( st.hasMoreTokens() ) {
                        port = Integer.parseInt(st.nextToken());
                    } else {
                        port = Integer.parseInt(host);
                        host = "localhost";
                    }
                }
             }
        }
    }
}
