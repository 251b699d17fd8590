package com.galmevik.http;

public class RywApiService {

}
