package com.lorbevia.mangostar.data.model;

/**
 * What is reported.
 */
public enum ReportType {
    user
}
