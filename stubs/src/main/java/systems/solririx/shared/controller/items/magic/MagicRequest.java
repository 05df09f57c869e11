// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.controller.items.magic;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.Getter;
import lombok.Setter;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.service.PaginationService;

/**
 * The body of a list request: filters, order and page.
 */
@Getter
@Setter
public class MagicRequest {
    private List<MagicQuery> query = new ArrayList<>();
    private List<MagicOrder> sort = new ArrayList<>();
    private Integer page = 0;
    private Integer limit = PaginationService.DEFAULT_LIMIT;
    @JsonIgnore
    private List<QueryCase> cases = new ArrayList<>();

    public void setQuery(List<MagicQuery> query) {
        this.query = query == null ? new ArrayList<>() : query;
    }

    public void setPage(Integer page) {
        this.page = page == null ? 0 : page;
    }

    public void setLimit(Integer limit) {
        this.limit = limit == null ? PaginationService.DEFAULT_LIMIT : limit;
    }
}
