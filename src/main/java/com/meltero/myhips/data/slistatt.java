package com.meltero.myhips.data;

public class slistatt {
}
