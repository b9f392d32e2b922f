package com.lorbevia.mangostar.data.model;

/**
 * A token for uploading a file to object storage.
 */
public class FileUploadToken {
}
