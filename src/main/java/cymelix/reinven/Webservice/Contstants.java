/*
 * Holds the service base URL, the endpoint strings built from it, and the request-type codes that
 * Parse matches to those endpoints.
 */
package cymelix.reinven.Webservice;

public class Contstants {
    public  static  String URl_main2= "http://192.168.1.5:149/webservice.asmx/";
    public  static  String URl_main1= "http://192.168.1.2:198/webservice.asmx/";
    public  static  String URl_main= "http://service.backend.example/webservice.asmx/";
    public  static  String URL_imgDp= "http://service.backend.example/img/Profile/";

    public  static int call_service_type=1;
    /**
     * Built once when the class loads, so changing URl_main later does not change this or the
     * other endpoint strings derived from it.
     */
    public  static String call_service= URl_main+"createhtml";

    public  static String call_createuser= URl_main+"checkEmail";
    public  static String call_profile="";
    public  static  final  int Regi_type=101;
    public  static  final  String Regi_Api= URl_main+"Registretion";
}
