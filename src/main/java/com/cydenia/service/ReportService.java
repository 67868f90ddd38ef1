/*
 * Contract for submitting a report built from a ReportCreateDTO.
 */
package com.cydenia.service;

import com.cydenia.dto.ReportCreateDTO;

public interface ReportService {
  boolean submitReport(ReportCreateDTO dto);
}
