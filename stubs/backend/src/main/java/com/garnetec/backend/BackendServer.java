package com.garnetec.backend;

/** Stand-in for the app's backend server (see README "Stand-ins"). */
public class BackendServer {
    public static void main(String[] args) {
    }
}
