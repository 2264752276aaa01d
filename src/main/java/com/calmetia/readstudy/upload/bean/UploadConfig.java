/*
 * Serializable type with no fields or methods of its own.
 */
package com.calmetia.readstudy.upload.bean;

import java.io.Serializable;

public class UploadConfig implements Serializable {

}
