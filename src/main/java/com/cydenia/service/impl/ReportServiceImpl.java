/*
 * Turns a report submission into a new DynamicReports row. It copies the DTO's fields, joins any
 * screenshot URLs into one comma-separated string, sets status 0 and inserts the row through the
 * injected mapper.
 */
package com.cydenia.service.impl;

import com.cydenia.dto.ReportCreateDTO;
import com.cydenia.entity.DynamicReports;
import com.cydenia.mapper.DynamicReportsMapper;
import com.cydenia.service.ReportService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ReportServiceImpl implements ReportService {
    
    private final DynamicReportsMapper reportsMapper;
    

    @Override
    public boolean submitReport(ReportCreateDTO dto) {
        DynamicReports report = new DynamicReports();
        report.setDynamicId(dto.getDynamicId());
        report.setReporterId(dto.getReporterId());
        report.setReportType(dto.getReportType());
        report.setDescription(dto.getDescription());
        report.setContact(dto.getContact());

        
        // 处理截图URLs
        List<String> screenshots = dto.getScreenshots();
        if (screenshots != null && !screenshots.isEmpty()) {
            // Two URLs a and b become "a,b"; a null or empty list leaves screenshots unset.
            report.setScreenshots(String.join(",", screenshots));
        }
        
        report.setStatus(0);
        
        // True only when the insert reports at least one affected row.
        return reportsMapper.insert(report) > 0;
    }

	public ReportServiceImpl(DynamicReportsMapper reportsMapper) {
		super();
		this.reportsMapper = reportsMapper;
	}


}
