// Stand-in for the report server's weblet error.
package com.fr.web;

public class WebletException extends Exception {
}
