/*
 * Holds the backend base addresses that request code builds its URLs from.
 */
package com.jalvavan.master.http;

public interface API {
    String HOST = "http://www.appbackend.example/app.php";
    String HOST2 = "http://appbackend.example/api.php";
    String HOST3 = "http://appbackend.example";


}
